/*
 * Stores app flags and values through the inherited `sp` reader and `editor` writer, with one
 * shared instance bound to the application context. Most flags are the strings "on" and "off"
 * under fixed keys. The category map is kept as JSON, and A/B analytics keys hold a day stamp.
 * Every setter commits right after its put. Analytics stamps are also cached in memory, so
 * repeated checks for a key read storage at most once.
 */
package com.veldevia.app.shared;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.veldevia.app.beans.FilterBeanMap;
import com.veldevia.lib.base.application.BaseVeldeviaApplication;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.lib.util.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VeldeviaCommonShared extends CommonShared {
    private static VeldeviaCommonShared mInstance;
    private static final String CATEGORY_KEY = "category_key";
    public static final String CURRENT_VERSION = "current_version";
    public static final String CUSTOM_DAY_SIGN_MENG = "custom_day_sign_meng";
    public static final String DAY_SIGN_MENG = "day_sign_meng1";
    public static final String FIRST_CLOSE_HOME_SCREEN_WITH_SHARE = "first_close_home_screen_with_share";
    public static final String FIRST_SHARE_HOME_SCREEN_WITH_SHARE = "first_share_home_screen_with_share";

    public static final String SEND_PUSH_STATE_REQUEST = "SEND_PUSH_STATE_REQUEST";

    public static final String HOME_COURSE_TAB_DISCOUNT_CHECK = "home_course_tab_discount";
    private static final String LIVE_WATCH_TIME = "live_watch_time";

    public final static String EXIT_ACCOUNT = "EXIT_ACCOUNT";

    public final static String Analytics_ABTest_Recommend = "Analytics_ABTest_Recommend";

    public final static String Analytics_ABTest_Category = "Analytics_ABTest_Category";

    public final static String Analytics_ABTest_Article = "Analytics_ABTest_Article";

    public final static String Connection_Play_Music = "Connection_Play_Music";

    /**
     * Cache of day stamps per A/B key, filled both when getAnalytics_ABTest reads storage and when
     * setAnalytics_ABTest writes.
     */
    Map<String, Date> analyticsMap = new HashMap<>();


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static VeldeviaCommonShared getInstance() {
        if (mInstance == null) {
            synchronized (VeldeviaCommonShared.class) {
                if (mInstance == null) {
                    mInstance = new VeldeviaCommonShared(BaseVeldeviaApplication.getContext());
                }
            }
        }
        return mInstance;
    }

    public VeldeviaCommonShared(Context context) {
        super(context);
    }

    /**
     * When nothing was stored, the empty-string default goes to GsonUtil, so the result for an
     * unset key depends on how jsonToBean treats an empty string.
     */
    public FilterBeanMap getAllCategory() {
        String str = sp.getString(CATEGORY_KEY, "");
        return GsonUtil.jsonToBean(str, FilterBeanMap.class);
    }

    public void setAllCategory(String value)
    {
        editor.putString(CATEGORY_KEY, value);
        editor.commit();
    }

    /**
     * Off by default; any stored string other than exactly "on" also counts as off.
     */
    public boolean needExitAccount() {
        String str = sp.getString(EXIT_ACCOUNT, "off");
        return str.equals("on");
    }

    private void setExitAccount(String value) {
        editor.putString(EXIT_ACCOUNT, value);
        editor.commit();
    }

    public void enableNeedExitAccount()
    {
        setExitAccount("on");
    }

    public void disableNeedExitAccount()
    {
        setExitAccount("off");
    }

    /**
     * Unlike the exit flag, this one defaults to on, so the check is needed until a value other
     * than "on" is stored.
     */
    public boolean needHomeCourseTabDiscountCheck() {
        String str = sp.getString(HOME_COURSE_TAB_DISCOUNT_CHECK, "on");
        return str.equals("on");
    }

    public void setHomeCourseTabDiscountCheck(String value) {
        editor.putString(HOME_COURSE_TAB_DISCOUNT_CHECK, value);
        editor.commit();
    }

    /**
     * True when the key has no stamp in memory or storage. Otherwise it is true only when today's
     * midnight is strictly after the stamped midnight. A key stamped earlier today compares equal
     * and gives false; the same key checked tomorrow gives true.
     */
    public boolean getAnalytics_ABTest(String key)
    {
        Calendar now = getOnlyDayCalendar();
        Date date = analyticsMap.get(key);
        if (date == null) {
            date = sp.getDate(key, null);
        }
        if (date == null) {
            return true;
        }
        analyticsMap.put(key, date);
        Calendar myInsCalInstance = Calendar.getInstance(Locale.CHINA);
        myInsCalInstance.setTime(date);
        return now.after(myInsCalInstance);
    }

    /**
     * Stamps the key with today's midnight in both storage and cache, so getAnalytics_ABTest
     * returns false for the rest of this day.
     */
    public void setAnalytics_ABTest(String key)
    {
        Date date = getOnlyDayCalendar().getTime();
        editor.putDate(key, date);
        analyticsMap.put(key, date);
        editor.commit();
    }

    /**
     * Zeroing the time of day makes any two moments from the same day give equal values, which the
     * after() comparison depends on.
     */
    private Calendar getOnlyDayCalendar() {
//只获取天数就可以了
        Calendar myInsCalInstance = Calendar.getInstance(Locale.CHINA);
        myInsCalInstance.set(Calendar.HOUR_OF_DAY, 0);
        myInsCalInstance.set(Calendar.MINUTE, 0);
        myInsCalInstance.set(Calendar.SECOND, 0);
        myInsCalInstance.set(Calendar.MILLISECOND, 0);
        return myInsCalInstance;
    }


    public void setCurrentVersion(Context context) {
        PackageInfo pi = Utils.getPackageInfo(context);
        editor.putString(CURRENT_VERSION, pi.versionName);
        editor.commit();
    }

    /**
     * Before setCurrentVersion has ever run, this is true only if the installed versionName is
     * literally "1.0".
     */
    public boolean isCurrentVersion(Context context) {
        PackageInfo pi = Utils.getPackageInfo(context);
        String str = sp.getString(CURRENT_VERSION, "1.0");
        return pi.versionName.equals(str);
    }

    /**
     * These setters only ever write "off" and their readers default to "on", so each flag reads
     * true until its setter has run once and stays false after that.
     */
    public void setFirstCloseHomeScreenWithShare()
    {
        editor.putString(FIRST_CLOSE_HOME_SCREEN_WITH_SHARE, "off");
        editor.commit();
    }

    public boolean isFirstCloseHomeScreenWithShare()
    {
        String str = sp.getString(FIRST_CLOSE_HOME_SCREEN_WITH_SHARE, "on");//默认为on
        return str.equals("on");
    }

    public void setFirstShareHomeScreenWithShare()
    {
        editor.putString(FIRST_SHARE_HOME_SCREEN_WITH_SHARE, "off");
        editor.commit();
    }

    public boolean isFirstShareHomeScreenWithShare()
    {
        String str = sp.getString(FIRST_SHARE_HOME_SCREEN_WITH_SHARE, "on");//默认为on
        return str.equals("on");
    }

    public void setSendPushStateRequest()//准备好了再也不需要请求了
    {
        editor.putString(SEND_PUSH_STATE_REQUEST, "off");
        editor.commit();
    }

    public boolean isSendPushStateRequest()
    {
        String str = sp.getString(SEND_PUSH_STATE_REQUEST, "on");//默认为on
        return str.equals("on");
    }


    public void setConnection_Play_Music(String value) {
        editor.putString(Connection_Play_Music, value);
        editor.commit();
    }

    /**
     * Returns an empty string when no value has been set.
     */
    public String getConnection_Play_Music() {
        return sp.getString(Connection_Play_Music, "");
    }






}
