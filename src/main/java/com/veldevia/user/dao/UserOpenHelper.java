/*
 * Open helper for the user database that keeps its tables on upgrade.
 */
package com.veldevia.user.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.veldevia.dao.user.DaoMaster;

public class UserOpenHelper extends DaoMaster.OpenHelper {

    public UserOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * A schema version change runs no migration here, so existing tables and rows are left as they
     * are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
