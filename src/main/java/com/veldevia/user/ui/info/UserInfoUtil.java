/*
 * Fetches the logged-in user's profile from the server, writes an analytics profile from it,
 * stores the user locally and broadcasts the updated user inside the app. getUserInfo returns at
 * once when no user is logged in. Otherwise the request runs through applySchedulers: onStart
 * stamps Utils.lastLoginTime, and onNext does the analytics work, then the database save, then the
 * broadcast. listToString flattens the list fields for analytics. sendUpdateUserInfoBroadcast is
 * also called by the registration screen once sign-up completes.
 */
package com.veldevia.user.ui.info;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.rx.ResultException;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.Utils;
import com.veldevia.user.apiservice.UserApiService;
import com.veldevia.user.beans.UserDataCheckBean;
import com.veldevia.user.dao.UserDaoHelper;
import com.veldevia.user.event.UpdateUserBean;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class UserInfoUtil {
    /**
     * Action used by sendUpdateUserInfoBroadcast; a receiver must register this exact string to
     * get updates.
     */
    public static final String UPDATE_USERINFO_BROADCAST = "com.veldevia.user.ui.info.update";


    public static void getUserInfo(){
        if (!UserDaoHelper.getInstance().hasLoginUser()){
            return;
        }
        RetrofitUtils.getApiService(UserApiService.class).getUserInfo()
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<UserBean>(){
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Stamped when the request starts, so it is set even if the request later
                        // fails.
                        Utils.lastLoginTime = new Date().getTime();
                    }

                    /**
                     * 发送神策统计
                     */
                    @Override
                    public void onNext(UserBean bean) {
                        super.onNext(bean);
                        // Any exception while building the profile, such as get(0) on an empty
                        // address list, is caught and printed. This keeps the save and broadcast
                        // below running.
                        try {
                            PluginsManager.getSensorsData().login(bean.getUser_id());
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", bean.getNickname());
                            jsonObject.put("uid", bean.getUser_id());
                            jsonObject.put("title", listToString(bean.getDuty()));
                            jsonObject.put("region", listToString(bean.getAddress()));
                            // Only the first address entry's name becomes the province; the full
                            // list goes into region above.
                            jsonObject.put("province", bean.getAddress().get(0).getName());
                            jsonObject.put("school_name", bean.getSchool_name());
                            jsonObject.put("subject", listToString(bean.getCourse()));
                            jsonObject.put("class_type", listToString(bean.getType()));
                            jsonObject.put("grade", listToString(bean.getGrade()));
                            jsonObject.put("scale", listToString(bean.getSchoolScale()));
                            jsonObject.put("phone_number", bean.getMobile());
                            jsonObject.put("level", String.valueOf(bean.getLevel()));
                            jsonObject.put("point", String.valueOf(bean.getScore()));
                            jsonObject.put("reg_source_type", String.valueOf(bean.getReg_source_type()));
                            jsonObject.put("vip", bean.getVip_info().is_vip() ? "1" : "0");
                            jsonObject.put("vip_type_text", bean.getVip_info().getType_txt());
                            AnalyticsUtil.profileSet(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The save comes before the broadcast, so receivers are notified only
                        // after the local row is written.
                        UserDaoHelper.getInstance().addData(new UserBeanTable(bean));
                        sendUpdateUserInfoBroadcast(BaseApplication.getContext(),bean);
                    }

                    // Overriding without calling super means a failed fetch gets no reaction at
                    // all here.
                    @Override
                    public void onError(ResultException e) {

                    }
                });
    }

    /**
     * Joins each entry's name with commas, then drops the trailing comma; for example, names A and
     * B build "A,B," and return "A,B". An empty list returns "" through the isEmpty branch. A null
     * list throws inside the try and also returns "".
     */
    public static String listToString(ArrayList<UserDataCheckBean> values) {
        try {
            StringBuilder ss = new StringBuilder();
            for (int i = 0; i < values.size(); i++) {
                ss.append(values.get(i).getName());
                ss.append(",");
            }
            if (TextUtils.isEmpty(ss.toString())){
                return ss.toString();
            }
            return ss.toString().substring(0, ss.toString().length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void sendUpdateUserInfoBroadcast(Context context, UserBean bean) {
        Intent updateIntent = new Intent(UPDATE_USERINFO_BROADCAST);
        // Restricting the intent to this app's package keeps the broadcast from reaching receivers
        // in other apps.
        updateIntent.setPackage(context.getPackageName());
        // The user is wrapped in UpdateUserBean under the "bean" extra; receivers read it back
        // with that key.
        updateIntent.putExtra("bean", new UpdateUserBean(bean));
        context.sendBroadcast(updateIntent);
    }
}
