/*
 * Opens the read-history database once per process and keeps the greenDAO session in a static
 * field. init must run before getDaoSession, which returns null until then.
 */
package com.veldevia.lib.read.history;

import android.content.Context;

import com.veldevia.dao.read.DaoMaster;
import com.veldevia.dao.read.DaoSession;

import org.greenrobot.greendao.database.Database;

public class ReadHistoryDatabaseLoader {

    private static final String DATABASE_NAME = "Veldevia_Read_History_db";
    private static DaoSession daoSession;

    public static void init(Context context) {
        // Later init calls reuse the first session and ignore their context.
        if (daoSession == null) {
            ReadHistoryOpenHelper helper = new ReadHistoryOpenHelper(context, DATABASE_NAME, null);
            Database db = helper.getWritableDb();
            daoSession = new DaoMaster(db).newSession();
        }
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
