package com.veldevia.dao.poly;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens Poly_Video_db; its schema has had one version so far, so there is nothing to upgrade.
 */
public class PolyVideoOpenHelper extends DaoMaster.OpenHelper {

    public PolyVideoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
