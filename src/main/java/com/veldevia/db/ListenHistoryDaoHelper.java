package com.veldevia.db;

import com.google.gson.Gson;
import com.veldevia.dao.category.DaoSession;
import com.veldevia.dao.category.MediaListenHistory;
import com.veldevia.dao.category.MediaListenHistoryDao;
import com.veldevia.greendao.BaseDaoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 收听历史的本地记录
 */

public class ListenHistoryDaoHelper extends BaseDaoHelper<MediaListenHistory, String> {

    private MediaListenHistoryDao listenHistoryDao;

    private static ListenHistoryDaoHelper instance;

    private Gson gson;

    public ListenHistoryDaoHelper() {
        try {
            DaoSession daoSession = VeldeviaDatabaseLoader.getDaoSession();
            listenHistoryDao = daoSession.getMediaListenHistoryDao();
            abstractDao = listenHistoryDao;
            gson = new Gson();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ListenHistoryDaoHelper getInstance() {
        if (null == instance) {
            instance = new ListenHistoryDaoHelper();
        }
        return instance;
    }

    /**
     * 添加记录
     */
    public void addNewHistory(MediaListenHistory listenHistoryTable) {
        listenHistoryDao.queryBuilder()
                .where(MediaListenHistoryDao.Properties.Id.eq(listenHistoryTable.getId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        addData(listenHistoryTable);

    }

    /**
     * 检查item的已读状态
     */
    public List<MediaListenHistory> checkReadState(List<MediaListenHistory> mediaListenHistories) {

        List<String> ids = new ArrayList<>();
        for (int i = 0; i < mediaListenHistories.size(); i++) {
            ids.add(mediaListenHistories.get(i).getId());
        }

        return listenHistoryDao.queryBuilder().where(MediaListenHistoryDao.Properties.Id.in(ids)).list();
    }
}
