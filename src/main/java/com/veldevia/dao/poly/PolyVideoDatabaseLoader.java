/*
 * Opens the Poly_Video_db database through PolyVideoOpenHelper and DaoMaster and keeps the
 * resulting DaoSession in a static field. getDaoSession calls init first, so callers need not.
 */
package com.veldevia.dao.poly;

import com.veldevia.base.application.BaseApplication;

import org.greenrobot.greendao.database.Database;

public class PolyVideoDatabaseLoader {
    private static final String DATABASE_NAME = "Poly_Video_db";
    private static DaoSession daoSession;

    public static void init() {
        // Later calls reuse the stored session instead of opening the database again.
        if (daoSession == null) {
            PolyVideoOpenHelper helper = new PolyVideoOpenHelper(
                    BaseApplication.getContext(), DATABASE_NAME, null);
            Database db = helper.getWritableDb();
            DaoMaster daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
        }
    }

    public static DaoSession getDaoSession() {
        init();
        return daoSession;
    }

}
