package com.veldevia.user.event;

import com.veldevia.dao.user.UserBean;

/**
 * Posted once a registration has finished, with the new user.
 */
public class RegisterUserBean {

    UserBean bean;

    public RegisterUserBean(UserBean bean) {
        this.bean = bean;
    }

    public UserBean getBean() {
        return bean;
    }
}
