package com.veldevia.db;

import com.veldevia.dao.category.ADHistoryTable;
import com.veldevia.dao.category.ADHistoryTableDao;
import com.veldevia.dao.category.DaoSession;
import com.veldevia.greendao.BaseDaoHelper;

import java.util.Calendar;
import java.util.Locale;

/**
 * ad点击次数等的记录
 */

public class ADHistoryDaoHelper extends BaseDaoHelper<ADHistoryTable, Long> {

    private static ADHistoryDaoHelper instance;

    private ADHistoryTableDao mADHistoryTableDao;

    public ADHistoryDaoHelper() {
        try {
            DaoSession daoSession = VeldeviaDatabaseLoader.getDaoSession();
            mADHistoryTableDao = daoSession.getADHistoryTableDao();
            abstractDao = mADHistoryTableDao;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ADHistoryDaoHelper getInstance() {
        if (null == instance) {
            instance = new ADHistoryDaoHelper();
        }
        return instance;
    }

    /**
     * 添加点击记录
     */
    public void addAdHistory(ADHistoryTable table) {
        addData(table);
    }

    /**
     * 获取当前用户当天点击某个广告的次数
     */
    public long getAdHistoryCount(String adId, String userId) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return mADHistoryTableDao.queryBuilder()
                .where(ADHistoryTableDao.Properties.AdId.eq(adId),
                       ADHistoryTableDao.Properties.UserId.eq(userId),
                       ADHistoryTableDao.Properties.CreateTime.gt(cal.getTimeInMillis()))
                .count();
    }

    /**
     * 获取当前用户当天点击广告的次数
     */
    public long getAdHistoryTodayCount(String userId) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return mADHistoryTableDao.queryBuilder()
                .where(ADHistoryTableDao.Properties.UserId.eq(userId),
                       ADHistoryTableDao.Properties.CreateTime.gt(cal.getTimeInMillis()))
                .count();
    }
}
