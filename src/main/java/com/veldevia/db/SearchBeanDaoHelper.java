package com.veldevia.db;

import com.veldevia.dao.category.DaoSession;
import com.veldevia.dao.category.SearchBeanTable;
import com.veldevia.dao.category.SearchBeanTableDao;
import com.veldevia.greendao.BaseDaoHelper;

import java.util.List;

public class SearchBeanDaoHelper extends BaseDaoHelper<SearchBeanTable, Long> {

    private SearchBeanTableDao searchBeanTableDao;

    private static SearchBeanDaoHelper instance;

    public SearchBeanDaoHelper() {
        try {
            DaoSession daoSession = VeldeviaDatabaseLoader.getDaoSession();
            searchBeanTableDao = daoSession.getSearchBeanTableDao();
            abstractDao = searchBeanTableDao;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SearchBeanDaoHelper getInstance() {
        if (null == instance) {
            instance = new SearchBeanDaoHelper();
        }
        return instance;
    }

    /**
     * 添加新记录，先删除同关键字的旧记录，再删除id比新记录小10以上的记录
     */
    public void addNewHistory(SearchBeanTable searchBeanTable) {

        searchBeanTableDao.queryBuilder()
                .where(SearchBeanTableDao.Properties.Keyword.eq(searchBeanTable.getKeyword()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        Long id = addData(searchBeanTable);

        searchBeanTableDao.queryBuilder()
                .where(SearchBeanTableDao.Properties.Id.lt(id - 10L))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 获取最近10条历史记录
     */
    public List<SearchBeanTable> getAllSearchHistory() {
        return searchBeanTableDao.queryBuilder()
                .orderDesc(SearchBeanTableDao.Properties.Id)
                .limit(10)
                .build()
                .list();
    }
}
