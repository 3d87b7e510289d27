/*
 * Shared access to the stored user table: the constructor takes the DAO from UserDatabaseLoader's
 * session and hands it to the base helper, and getLoginUser treats the last stored row as the
 * signed-in user.
 */
package com.veldevia.user.dao;

import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.dao.user.UserBeanTableDao;
import com.veldevia.greendao.BaseDaoHelper;
import com.veldevia.lib.util.Utils;

import java.util.List;

public class UserDaoHelper extends BaseDaoHelper<UserBeanTable, Long> {

    private static UserDaoHelper instance;
    private UserBeanTableDao userBeanTableDao;

    public UserDaoHelper() {
        try {
            userBeanTableDao = UserDatabaseLoader.getDaoSession().getUserBeanTableDao();
            super.abstractDao = userBeanTableDao;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static UserDaoHelper getInstance() {
        if (instance == null) {
            instance = new UserDaoHelper();
        }
        return instance;
    }

    public UserBean getLoginUser() {
        // With several rows the last one in query order wins; an empty table gives null, which
        // hasLoginUser reports as false.
        List<UserBeanTable> list = userBeanTableDao.queryBuilder().list();
        if (!Utils.isEmptyList(list)) {
            return list.get(list.size() - 1).getUserBean();
        } else {
            return null;
        }


    }

    public void clear() {
        this.deleteAll();
    }

    public boolean hasLoginUser() {
        return getLoginUser() != null;
    }
}
