/*
 * Provides app-level services to web pages and other modules. It seeds WebView cookies with the
 * login token, device details and the serialized login user, builds the HTTP user agent string,
 * updates the stored user's points from a server response, and opens the exit-account dialog.
 * Cookies are written only for URLs that pass isUrlInvalid, and all of them go to one domain
 * derived from the server host property. Point updates are saved to the user store and posted on
 * EventBus.
 */
package com.veldevia.third.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.veldevia.app.beans.BuyVideoBean;
import com.veldevia.app.ui.dialog.ExitAccountDialogActivity;
import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.bean.UserDeviceInfo;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.base.util.TokenUtil;
import com.veldevia.base.util.UrlUtil;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.third.inter.IVeldevia;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.lib.util.LogUtil;
import com.veldevia.lib.util.Utils;
import com.veldevia.user.dao.UserDaoHelper;

import java.net.URLEncoder;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VeldeviaImpl implements IVeldevia {

    @Override
    public void setCookie(String url){
        // isUrlInvalid returns true for URLs that should receive cookies, so a false result skips
        // all cookie writing.
        if (!isUrlInvalid(url)){
            return;
        }
        // Any exception in the block below stops the remaining cookies from being set, and its
        // stack trace is printed.
        try {
            Uri uri = Uri.parse(url);
            CookieManager cookieManager = CookieManager.getInstance();
            String token = TokenUtil.getTokenFromCookie();
            String cookieDomain = UrlUtil.getPropertiesValue("m_server_host");
            // For a host name, the domain is cut at its first dot so the cookies cover sibling
            // subdomains; for example, m.example.com becomes .example.com. An IP address is used
            // whole. A value with no dot makes indexOf return -1, substring then throws, and no
            // cookies are set.
            if (!Patterns.IP_ADDRESS.matcher(UrlUtil.getMServerHost()).matches()) {
                cookieDomain = cookieDomain.substring(cookieDomain.indexOf("."));
            }

            // The login token cookie _lc is written only when a token exists.
            if (!TextUtils.isEmpty(token)) {
                String tokenCookie = "_lc=" + token;
                cookieManager.setCookie(cookieDomain, tokenCookie);
            }

            //设备id
            //设备类型
            //设备型号
            //平台
            //操作系统版本
            //应用id
            //应用版本号
            //应用版本名称
            //屏幕宽度
            //屏幕高度
            //屏幕dpi
            //个推token
            UserDeviceInfo userDeviceInfo = new UserDeviceInfo().invoke(BaseApplication.mContext);
            String device_id = userDeviceInfo.getDevice_id();
            String device_type = userDeviceInfo.getDevice_type();
            String device_model = userDeviceInfo.getDevice_model();
            String platform = userDeviceInfo.getPlatform();
            String os_version = userDeviceInfo.getOs_version();
            String app_id = userDeviceInfo.getApp_id();
            String app_version = userDeviceInfo.getApp_version();
            String app_version_name = userDeviceInfo.getApp_version_name();
            String screen_width = userDeviceInfo.getScreen_width();
            String screen_height = userDeviceInfo.getScreen_height();
            String screen_dpi = userDeviceInfo.getScreen_dpi();
            String getui_token = userDeviceInfo.getGetui_token();
            // Each setCookie call sets a single name=value pair on the same domain.
            cookieManager.setCookie(cookieDomain, "device_id=" + device_id);
            cookieManager.setCookie(cookieDomain, "device_type=" + device_type);
            cookieManager.setCookie(cookieDomain, "device_model=" + device_model);
            cookieManager.setCookie(cookieDomain, "platform=" + platform);
            cookieManager.setCookie(cookieDomain, "os_version=" + os_version);
            cookieManager.setCookie(cookieDomain, "app_id=" + app_id);
            cookieManager.setCookie(cookieDomain, "app_version=" + app_version);
            cookieManager.setCookie(cookieDomain, "app_version_name=" + app_version_name);
            cookieManager.setCookie(cookieDomain, "screen_width=" + screen_width);
            cookieManager.setCookie(cookieDomain, "screen_height=" + screen_height);
            cookieManager.setCookie(cookieDomain, "screen_dpi=" + screen_dpi);
            // The push token from the device info is stored under the cookie name token.
            cookieManager.setCookie(cookieDomain, "token=" + getui_token);
            UserBean loginUser = UserDaoHelper.getInstance().getLoginUser();
            if (loginUser != null) {
                try {
                    // The user JSON is URL-encoded because raw quotes, commas and semicolons would
                    // break the cookie value; if encoding fails, only this cookie is skipped.
                    cookieManager.setCookie(cookieDomain, "user=" + URLEncoder.encode(GsonUtil.ObjectToJson(loginUser), "utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Below API 21, the sync manager must be created before it can sync; on newer versions
            // the cookie store is flushed directly.
            if (android.os.Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(BaseApplication.mContext);
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.flush();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private boolean isUrlInvalid(String url) {
        try {
            // Returns true only when the URL is non-empty and its host either contains a fixed
            // substring or equals the server host. A null host or a parse error gives false.
            return !TextUtils.isEmpty(url) && (Uri.parse(url).getHost().indexOf("tengyue360") >= 0 || UrlUtil.getMServerHost().equals(Uri.parse(url).getHost()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String getUserAgent() {
        // Built as ty-online/versionName/versionCode (Android release/SDK; model)
        // heightxwidth/densityDpi; for example, a 1920 by 1080 screen at 480 dpi ends in
        // 1920x1080/480dpi.
        String userAgent = "ty-online/" + Utils.getPackageInfo(BaseApplication.mContext).versionName + "/" +
                Utils.getPackageInfo(BaseApplication.mContext).versionCode +
                " (Android " + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT + "; " +
                Build.MODEL + ") " +
                BaseApplication.mContext.getResources().getDisplayMetrics().heightPixels + "x" +
                BaseApplication.mContext.getResources().getDisplayMetrics().widthPixels + "/" +
                BaseApplication.mContext.getResources().getDisplayMetrics().densityDpi + "dpi";
        LogUtil.d(userAgent);
        return userAgent;
    }

    @Override
    public void changeUserScore(Map value) {
        // Both keys are optional and are handled independently; point_info is parsed from its
        // string form as JSON before the user is updated.
        if (value.containsKey("point_info")){
            BuyVideoBean.PointInfo pointInfo = GsonUtil.jsonToBean(value.get("point_info").toString(), BuyVideoBean.PointInfo.class) ;
            changeUserScore(pointInfo);
        }
        if (value.containsKey("toast_str")){
            ToastUtil.getInstance().showToast(value.get("toast_str").toString(), Toast.LENGTH_LONG);
        }
    }
    public void changeUserScore(BuyVideoBean.PointInfo pointInfo){
        UserBean loginUser = UserDaoHelper.getInstance().getLoginUser();
        // A logged-in user must exist, because its fields are set with no null check.
        loginUser.setScore(pointInfo.point);
        loginUser.setTotalGold(pointInfo.accumulate_point);
        loginUser.setLevel(pointInfo.level);
        UserDaoHelper.getInstance().addData(new UserBeanTable(loginUser));
        // Posting the saved UserBean delivers it to EventBus subscribers for that type.
        EventBus.getDefault().post(loginUser);
    }
    @Override
    public void exitAccountDialog(Context context,int msg) {
        // FLAG_ACTIVITY_NEW_TASK allows the dialog to start from a non-Activity context; msg is
        // passed as the type extra.
        new ActivityBuilder(context, ExitAccountDialogActivity.class).flags(Intent.FLAG_ACTIVITY_NEW_TASK).extra("type",msg).start();
    }
}
