package com.veldevia.db;

import android.text.TextUtils;

import com.veldevia.dao.category.CategoryTable;
import com.veldevia.dao.category.CategoryTableDao;
import com.veldevia.dao.category.DaoSession;
import com.veldevia.greendao.BaseDaoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放未读文章数相关
 */

public class CategoryDaoHelper extends BaseDaoHelper<CategoryTable, Long> {

    private CategoryTableDao categoryTableDao;

    private static CategoryDaoHelper instance;

    public CategoryDaoHelper() {
        try {
            DaoSession daoSession = VeldeviaDatabaseLoader.getDaoSession();
            categoryTableDao = daoSession.getCategoryTableDao();
            abstractDao = categoryTableDao;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CategoryDaoHelper getInstance() {
        if (null == instance) {
            synchronized (CategoryDaoHelper.class) {
                if (instance == null) {
                    instance = new CategoryDaoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 根据本地阅读总数，来计算出用户真正未读的总数
     *
     */
    public List<ICategoryBean> calculateUnReadDocTotal(List<ICategoryBean> list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setUnReadTotal(list.get(i).getDocTotal());
            if (!TextUtils.isEmpty(list.get(i).getCategoryId())) {
                ids.add(list.get(i).getCategoryId());
            }
        }

        //这里只取了当前要查询的文章的文章数来查询，否则不能计算出每篇文章的差值
        List<CategoryTable> categoryTables =
                categoryTableDao.queryBuilder().where(CategoryTableDao.Properties.Category_id.in(ids)).list();

        for (int i = 0; i < categoryTables.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (categoryTables.get(i).getCategory_id().equals(list.get(j).getCategoryId())) {
                    list.get(j).setUnReadTotal(
                            list.get(j).getDocTotal() - categoryTables.get(i).getDoc_total().intValue());
                }
            }
        }
        return list;
    }

    public List<CategoryTable> getReadDocTotal() {
        return categoryTableDao.queryBuilder().list();
    }

    /**
     * 存入ICategoryBean
     */
    public void addCategoryBean(ICategoryBean icategoryBean) {
        addData(new CategoryTable(null, icategoryBean.getCategoryId(), Integer.valueOf(icategoryBean.getDocTotal())));
    }
}
