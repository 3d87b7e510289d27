package com.veldevia.user.event;

import com.veldevia.dao.user.UserBean;

import java.io.Serializable;

/**
 * Carries the refreshed user in the user-info update broadcast.
 */
public class UpdateUserBean implements Serializable {

    UserBean bean;

    public UpdateUserBean(UserBean bean) {
        this.bean = bean;
    }

    public UserBean getBean() {
        return bean;
    }
}
