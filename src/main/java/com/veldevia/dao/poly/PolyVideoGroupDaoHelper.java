/*
 * Reads per-user video groups from the group table through the shared session. The single instance
 * is created on the first getInstance call. Its queries list a user's groups newest first by
 * UpdateTime, find one group by id, or list the groups flagged as VIP.
 */
package com.veldevia.dao.poly;

import com.veldevia.greendao.BaseDaoHelper;

import java.util.List;

public class PolyVideoGroupDaoHelper extends BaseDaoHelper<PolyVideoGroupTable, Long> {
    private static PolyVideoGroupDaoHelper instance;
    private PolyVideoGroupTableDao polyVideoGroupTableDao;

    public PolyVideoGroupDaoHelper() {
        try {
            polyVideoGroupTableDao = PolyVideoDatabaseLoader.getDaoSession().getPolyVideoGroupTableDao();
            // Sets the inherited abstractDao so the base helper's methods act on the group table.
            abstractDao = polyVideoGroupTableDao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static PolyVideoGroupDaoHelper getInstance() {
        if (instance == null) {
            instance = new PolyVideoGroupDaoHelper();
        }
        return instance;
    }

    public List<PolyVideoGroupTable> getGroup(String userId) {
        return polyVideoGroupTableDao.queryBuilder().where(PolyVideoGroupTableDao.Properties.UserId.eq(userId))
                .orderDesc(PolyVideoGroupTableDao.Properties.UpdateTime).build().list();

    }

    public PolyVideoGroupTable getData(String groupId, String userId) {
        // Returns null when the user has no group with this id.
        return polyVideoGroupTableDao.queryBuilder()
                .where(PolyVideoGroupTableDao.Properties.GroupId.eq(groupId),
                        PolyVideoGroupTableDao.Properties.UserId.eq(userId)).unique();
    }

    public List<PolyVideoGroupTable> getVipGroup(String userId) {
        // Matches only groups whose Vip property equals true for this user.
        return polyVideoGroupTableDao.queryBuilder().
                where(PolyVideoGroupTableDao.Properties.UserId.eq(userId),
                        PolyVideoGroupTableDao.Properties.Vip.eq(true)).build().list();
    }
}
