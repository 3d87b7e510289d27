/*
 * Opens the read-history database through greenDAO's generated helper. A schema version change
 * runs no statements, so existing tables and rows stay as they are.
 */
package com.veldevia.lib.read.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.veldevia.dao.read.DaoMaster;

public class ReadHistoryOpenHelper extends DaoMaster.OpenHelper {
    public ReadHistoryOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
