/*
 * Stores and queries read-history rows through a greenDAO session that ReadHistoryDatabaseLoader
 * opens. The loader must be initialised before the first getInstance call, or the DAO field is
 * never set. Constructing the helper deletes entries older than sixty days. addHistory then
 * appends a timestamped row holding the item serialised with Gson. checkReadState marks incoming
 * items read when a stored row matches both their id and their type.
 */
package com.veldevia.lib.read.history;

import com.google.gson.Gson;
import com.veldevia.dao.read.ReadHistoryTable;
import com.veldevia.dao.read.ReadHistoryTableDao;
import com.veldevia.greendao.BaseDaoHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ReadHistoryDaoHelper extends BaseDaoHelper<ReadHistoryTable, Long> {
    private static ReadHistoryDaoHelper instance = null;

    private ReadHistoryTableDao readHistoryTableDao;
    private Gson gson;


    public ReadHistoryDaoHelper() {
        // Any failure here is printed and leaves the fields unset, for example when the session is
        // not yet initialised.
        try {
            readHistoryTableDao = ReadHistoryDatabaseLoader.getDaoSession().getReadHistoryTableDao();
            abstractDao = readHistoryTableDao;
            gson = new Gson();
            deleteHistroyTwoMonthAgo();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static ReadHistoryDaoHelper getInstance() {
        if (null == instance) {
            instance = new ReadHistoryDaoHelper();
        }
        return instance;

    }

    public void addHistory(IReadHistoryBean bean) {
        // A null key lets greenDAO assign the row id, so reading the same item again adds a
        // separate row.
        ReadHistoryTable readHistoryTable = new ReadHistoryTable(null, bean.getId(), bean.getReadType(), gson.toJson(bean), new Date().getTime());
        addData(readHistoryTable);
    }

    public <T> List<T> checkReadState(List<IReadHistoryBean> beans) {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            strings.add(beans.get(i).getId());
        }
        // One IN query fetches the rows for all ids. The nested loop also requires the type to
        // match, so an id read under a different type stays unread.
        List<ReadHistoryTable> lists = readHistoryTableDao.queryBuilder().where(ReadHistoryTableDao.Properties.Article_id.in(strings)).list();
        for (int i = 0; i < lists.size(); i++) {
            for (int j = 0; j < beans.size(); j++) {
                if (lists.get(i).getArticle_id().equals(beans.get(j).getId()) && lists.get(i).getType().equals(beans.get(j).getReadType())) {
                    beans.get(j).setRead(true);
                }
            }
        }
        return (List<T>) beans;
    }

    public void deleteHistroyTwoMonthAgo() {
        QueryBuilder<ReadHistoryTable> readHistoryTableQueryBuilder = readHistoryTableDao.queryBuilder();
        // The cutoff is now minus 60 days in milliseconds: 60 × 24 × 60 × 60 × 1000 =
        // 5,184,000,000. It is computed as a long, starting from 60L, so it does not overflow int.
        readHistoryTableQueryBuilder.where(ReadHistoryTableDao.Properties.Create_time.le(new Date().getTime() - 60L * 24 * 60 * 60 * 1000));
        readHistoryTableQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
