/*
 * Opens the user database once and keeps a single shared DaoSession; getDaoSession calls init
 * itself, so callers need no separate setup step.
 */
package com.veldevia.user.dao;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.dao.user.DaoMaster;
import com.veldevia.dao.user.DaoSession;

import org.greenrobot.greendao.database.Database;

public class UserDatabaseLoader {

    private static final String DATABASE_NAME = "Veldevia_User_db";
    private static DaoSession daoSession;

    public static void init() {
        // Only the first call opens the writable database; later calls reuse the same session.
        if (null == daoSession) {
            Database db = new UserOpenHelper(BaseApplication.getContext(), DATABASE_NAME, null).getWritableDb();
            daoSession = new DaoMaster(db).newSession();
        }
    }

    public static DaoSession getDaoSession() {
        init();
        return daoSession;
    }
}
