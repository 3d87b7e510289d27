/*
 * Queries and updates the downloaded-video table, one user at a time. It takes its DAO from the
 * shared session in PolyVideoDatabaseLoader and hands it to the base helper. It offers lookups by
 * group, by video id and by download state. State codes come from PolyVideoDownloadState, and
 * SUCCESS is the only state the queries single out.
 */
package com.veldevia.dao.poly;

import com.veldevia.greendao.BaseDaoHelper;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class PolyVideoDaoHelper extends BaseDaoHelper<PolyVideoTable, Long> {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PolyVideoDaoHelper instance;
    private PolyVideoTableDao polyVideoTableDao;

    public PolyVideoDaoHelper() {
        try {
            polyVideoTableDao = PolyVideoDatabaseLoader.getDaoSession().getPolyVideoTableDao();
            // Sets the inherited abstractDao so the base helper's methods, such as updateData, act
            // on this table.
            abstractDao = polyVideoTableDao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static PolyVideoDaoHelper getInstance() {
        if (instance == null) {
            instance = new PolyVideoDaoHelper();
        }
        return instance;
    }


    public void update(PolyVideoTable polyVideoTable) {
        updateData(polyVideoTable);
    }

    public List<PolyVideoTable> getAllByGroupId(String groupId, String userId, boolean isAll) {
        WhereCondition state = PolyVideoTableDao.Properties.State.eq(PolyVideoDownloadState.SUCCESS.get());
        WhereCondition gID = PolyVideoTableDao.Properties.GroupId.eq(groupId);
        WhereCondition uID = PolyVideoTableDao.Properties.UserId.eq(userId);
        QueryBuilder<PolyVideoTable> queryBuilder = polyVideoTableDao.queryBuilder();
        // With isAll false, only videos whose State is SUCCESS (1) are returned. With isAll true,
        // downloading, failed, waiting and stopped ones are returned as well.
        if (!isAll) {
            queryBuilder.where(state, gID, uID);
        } else {
            queryBuilder.where(gID, uID);
        }
        // Results come back in ascending Index order in both cases.
        queryBuilder.orderAsc(PolyVideoTableDao.Properties.Index);
        return queryBuilder.list();
    }

    public PolyVideoTable getData(String vid, String userId) {
        // offset(0).limit(1) lets unique() see at most one row, so the result is the first match
        // or null.
        return polyVideoTableDao.queryBuilder()
                .where(PolyVideoTableDao.Properties.Vid.eq(vid),
                        PolyVideoTableDao.Properties.UserId.eq(userId)).offset(0).limit(1).unique();
    }

    /**
     * 获取正在下载的视频
     */
    public List<PolyVideoTable> getAllDownloading(String userId) {
        // Matches every state code other than SUCCESS, so failed, waiting and stopped videos are
        // included too.
        return polyVideoTableDao.queryBuilder().where(PolyVideoTableDao.Properties.UserId.eq(userId),
                PolyVideoTableDao.Properties.State.notEq(PolyVideoDownloadState.SUCCESS.get())).list();
    }

    public PolyVideoTable getLastUnDownload(String userId) {
        // Of the user's unfinished videos, returns the one with the latest UpdateTime, or null
        // when there are none.
        return polyVideoTableDao.queryBuilder().where(PolyVideoTableDao.Properties.UserId.eq(userId),
                PolyVideoTableDao.Properties.State.notEq(PolyVideoDownloadState.SUCCESS.get()))
                .orderDesc(PolyVideoTableDao.Properties.UpdateTime).offset(0).limit(1).unique();
    }

    public List<PolyVideoTable> getAllVideo(String userId) {
        // Returns all of the user's videos in any state, in no set order.
        return polyVideoTableDao.queryBuilder().where(PolyVideoTableDao.Properties.UserId.eq(userId)).list();
    }
}
