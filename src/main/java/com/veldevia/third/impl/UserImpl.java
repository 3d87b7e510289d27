/*
 * Reads and writes the logged-in user through UserDaoHelper and converts between UserBean and JSON
 * with GsonUtil. saveUser stores a user parsed from JSON, the getters read the current login user
 * back, and startHome opens the home screen with an optional parsed user.
 */
package com.veldevia.third.impl;

import android.content.Context;
import android.text.TextUtils;

import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.third.inter.IUser;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.user.dao.UserDaoHelper;
import com.veldevia.user.util.UserUtil;

public class UserImpl implements IUser {
    @Override
    public void saveUser(String userInfo) {
        UserBean userBean = GsonUtil.jsonToBean(userInfo, UserBean.class);
        // The parsed bean is wrapped in a UserBeanTable row before it is stored.
        UserDaoHelper.getInstance().addData(new UserBeanTable(userBean));
    }

    @Override
    public void startHome(Context context,String userStr) {
        UserBean endUserInfo = null;
        // A null or empty string leaves the user null, so startHomeActivity is called with no
        // user.
        if (!TextUtils.isEmpty(userStr)){
            UserBean userBean = (UserBean) GsonUtil.jsonToBean(userStr,UserBean.class);
            endUserInfo = userBean;
        }
        UserUtil.startHomeActivity(context,endUserInfo);
    }

    @Override
    public String getUserInfo() {
        try {
            return GsonUtil.ObjectToJson(UserDaoHelper.getInstance().getLoginUser());
        }catch (Exception e){
            e.printStackTrace();
        }
        // An empty string is returned only when serialization throws.
        return "";
    }

    @Override
    public String address() {
        UserBean loginUser = UserDaoHelper.getInstance().getLoginUser();
        // When nobody is logged in, this method and getUserId return an empty string instead of
        // null.
        if (loginUser==null){
            return "";
        }
        return loginUser.getAddress().toString();
    }

    @Override
    public String getUserId() {
        UserBean loginUser = UserDaoHelper.getInstance().getLoginUser();
        if (loginUser==null){
            return "";
        }
        return loginUser.getUser_id();
    }

}
