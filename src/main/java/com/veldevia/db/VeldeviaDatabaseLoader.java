package com.veldevia.db;

import android.content.Context;

import com.veldevia.dao.category.DaoMaster;
import com.veldevia.dao.category.DaoSession;

import org.greenrobot.greendao.database.Database;

public class VeldeviaDatabaseLoader {
    private static final String DATABASE_NAME = "Veldevia_Main_db";

    private static DaoSession daoSession;

    public static void init(Context context) {
        if (daoSession == null) {

            VeldeviaDaoOpenHelper helper = new VeldeviaDaoOpenHelper(context, DATABASE_NAME, null);

            Database db = helper.getWritableDb();
            daoSession = new DaoMaster(db).newSession();

        }
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
