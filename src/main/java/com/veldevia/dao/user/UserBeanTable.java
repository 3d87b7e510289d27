/*
 * A greenDAO entity holding one user: the id is the table's row key and the UserBean is kept in
 * one JSON text column through the nested converter, which UserBeanTableDao uses to bind and read
 * rows.
 */
package com.veldevia.dao.user;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * One saved copy of the logged-in user; the newest row is the current one (UserDaoHelper).
 */
public class UserBeanTable {
    /**
     * Null until the row is inserted; the DAO then copies the new row id in here.
     */
    private Long id;
    private UserBean userBean;

    public UserBeanTable(UserBean userBean) {
        this.userBean = userBean;
    }

    public UserBeanTable(Long id, UserBean userBean) {
        this.id = id;
        this.userBean = userBean;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    /**
     * Stores the user as its JSON text.
     */
    public static class UserBeanConverter implements PropertyConverter<UserBean, String> {
        /**
         * The DAO keeps one converter, so this Gson is reused for every row it reads or writes.
         */
        private final Gson gson = new Gson();

        @Override
        public UserBean convertToEntityProperty(String databaseValue) {
            return gson.fromJson(databaseValue, UserBean.class);
        }

        @Override
        public String convertToDatabaseValue(UserBean entityProperty) {
            return gson.toJson(entityProperty);
        }
    }
}
