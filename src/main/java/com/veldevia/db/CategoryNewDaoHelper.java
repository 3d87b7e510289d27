package com.veldevia.db;

import android.text.TextUtils;

import com.veldevia.dao.category.CategoryTableNew;
import com.veldevia.dao.category.CategoryTableNewDao;
import com.veldevia.dao.category.DaoSession;
import com.veldevia.greendao.BaseDaoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放未读文章数相关
 */

public class CategoryNewDaoHelper extends BaseDaoHelper<CategoryTableNew, Long> {

    private CategoryTableNewDao categoryTableDao;

    private static CategoryNewDaoHelper instance;

    public CategoryNewDaoHelper() {
        try {
            DaoSession daoSession = VeldeviaDatabaseLoader.getDaoSession();
            categoryTableDao = daoSession.getCategoryTableNewDao();
            abstractDao = categoryTableDao;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CategoryNewDaoHelper getInstance() {
        if (null == instance) {
            synchronized (CategoryNewDaoHelper.class) {
                if (instance == null) {
                    instance = new CategoryNewDaoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 根据本地阅读总数，来计算出用户真正未读的总数
     */
    public List<ICategoryBeanNew> calculateUnReadDocTotal(List<ICategoryBeanNew> list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setUnReadArticleTotal(list.get(i).getArticleTotal());
            list.get(i).setUnReadDocumentTotal(list.get(i).getDocumentTotal());
            list.get(i).setUnReadVideoTotal(list.get(i).getVideoTotal());
            if (!TextUtils.isEmpty(list.get(i).getCategoryId())) {
                ids.add(list.get(i).getCategoryId());
            }
        }

        //这里只取了当前要查询的文章的文章数来查询，否则不能计算出每篇文章的差值
        List<CategoryTableNew> categoryTables =
                categoryTableDao.queryBuilder().where(CategoryTableNewDao.Properties.Category_id.in(ids)).list();

        for (int i = 0; i < categoryTables.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (categoryTables.get(i).getCategory_id().equals(list.get(j).getCategoryId())) {
                    list.get(j).setUnReadArticleTotal(
                            list.get(j).getArticleTotal() - categoryTables.get(i).getArticle_total().intValue());
                    list.get(j).setUnReadDocumentTotal(
                            list.get(j).getDocumentTotal() - categoryTables.get(i).getDocument_total().intValue());
                    list.get(j).setUnReadVideoTotal(
                            list.get(j).getVideoTotal() - categoryTables.get(i).getVideo_total().intValue());
                }
            }
        }

        return list;
    }

    /**
     * 存入ICategoryBeanNew
     */
    public void addCategoryBean(ICategoryBeanNew icbn) {
        addData(new CategoryTableNew(null,
                                     icbn.getCategoryId(),
                                     Integer.valueOf(icbn.getArticleTotal()),
                                     Integer.valueOf(icbn.getDocumentTotal()),
                                     Integer.valueOf(icbn.getVideoTotal())));
    }
}
