package com.veldevia.db;

import com.veldevia.dao.category.DaoSession;
import com.veldevia.dao.category.VideoWatchHistory;
import com.veldevia.dao.category.VideoWatchHistoryDao;
import com.veldevia.greendao.BaseDaoHelper;

public class VideoWatchDaoHelper extends BaseDaoHelper<VideoWatchHistory, String> {
    private VideoWatchHistoryDao videoWatchHistoryDao;

    private static VideoWatchDaoHelper instance;


    public VideoWatchDaoHelper() {
        try {
            DaoSession daoSession = VeldeviaDatabaseLoader.getDaoSession();
            videoWatchHistoryDao = daoSession.getVideoWatchHistoryDao();
            abstractDao = videoWatchHistoryDao;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static VideoWatchDaoHelper getInstance() {
        if (null == instance) {
            instance = new VideoWatchDaoHelper();
        }
        return instance;
    }
}
