package com.veldevia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.veldevia.dao.category.ADHistoryTableDao;
import com.veldevia.dao.category.CategoryTableNewDao;
import com.veldevia.dao.category.DaoMaster;
import com.veldevia.dao.category.MediaListenHistoryDao;
import com.veldevia.dao.category.SearchBeanTableDao;
import com.veldevia.dao.category.VideoWatchHistoryDao;

import org.greenrobot.greendao.database.Database;

/**
 * Veldevia 数据库
 */
public class VeldeviaDaoOpenHelper extends DaoMaster.OpenHelper {

    public VeldeviaDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // 按旧版本依次向下执行，补建之后版本新增的表
        switch (oldVersion) {
            case 1:
                SearchBeanTableDao.createTable(db, true);
            case 2:
                MediaListenHistoryDao.createTable(db, true);
            case 3:
                ADHistoryTableDao.createTable(db,true);
            case 4:
                CategoryTableNewDao.createTable(db, true);
            case 5:
                VideoWatchHistoryDao.createTable(db, true);
                break;
        }
    }
}
