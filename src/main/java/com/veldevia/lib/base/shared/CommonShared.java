/*
 * Keeps app-wide settings in the key-value store inherited from BaseCommonShared, reading through
 * the sp field and writing through the editor field. Most settings are strings holding the YES/NO
 * or ON/OFF constants rather than booleans, and each getter supplies its own default for a missing
 * key. Every setter puts one value and commits it at once, so writes are never batched. One lazily
 * built instance is shared through getInstance, and the generic by-key accessors serve public keys
 * such as CATEGORY_KEY.
 */
package com.veldevia.lib.base.shared;

import android.content.Context;

import com.veldevia.base.shared.BaseCommonShared;
import com.veldevia.lib.base.application.BaseVeldeviaApplication;

import java.util.Date;

public class CommonShared extends BaseCommonShared {
    /**
     * Yes/no values stored as strings; getExitSuccess and hasNewSplash default to YES, and
     * getExitUserAutomatic defaults to NO.
     */
    public static final String NO = "no";
    public static final String YES = "yes";
    //开关状态
    public final static String OFF = "off";
    /**
     * getExpendScoreRemind, getExpendVideoScoreRemind, getPushOpen and getIsFirstStart return ON
     * when nothing is stored.
     */
    public final static String ON = "on";
    /**
     * Assigned only inside getInstance, under the class lock.
     */
    private static CommonShared mInstance;

    private static final String EMAIL = "email";//邮件
    private static final String EXIT_SUCCESS = "exit_success";
    //首页天数
    private static final String DAY_SIGN_NUMBER = "day_sign_number";
    private static final String DAY_SIGN_BADGE = "day_sign_badge";
    //标记是否是自动退出用户
    private static final String EXIT_USER_AUTOMATIC = "exit_user_automatic1";
    /**
     * check_version1
     */
    private static final String CHECK_VERSION = "check_version1";
    private static final String IS_FIRST_START = "is_first_start";
    private static final String IS_FIRST_SHOW_HOME_MEETING_SHADOW = "is_first_show_home_meeting_shadow1";
    private static final String IS_FIRST_SHOW_HOME_SIGN_SHADOW = "is_first_show_home_sign_shadow1";
    private static final String IS_FIRST_SHOW_MY_COURSE_DETAIL_SHADOW = "is_first_show_my_course_detail_shadow1";
    private static final String IS_FIRST_SHOW_MEDIA_SHADOW = "is_first_show_media_shadow";
    private static final String NOTIFICATION_STATE = "check_notification_state";//通知栏是否开启的状态
    private static final String PRAISE_DIALOG = "praise_dialog_new1";//是否点击给好评过
    private static final String PUSH_OPEN = "push_close";//在设置里自动默认打开

    /**
     * Public keys, usable with the generic by-key accessors at the end of the class.
     */
    public final static String COURSE_SCHEDULE_MENG = "COURSE_SCHEDULE_MENG";//梦工厂 课程表
    public final static String MEETING_LAST_MODIFY = "meeting_last_modify";//会议地点 切换的上一次状态
    private static final String HOME_FIRST_SHOW_POPUP = "home_first_show_popup";//选择领域弹出框,第一次弹出的时间
    private static final String HOME_FIRST_SHOW_POPUP_CHECK = "HOME_FIRST_SHOW_POPUP_CHECK";//选择领域弹出框,第一次弹出的标记key

    private static final String EXPEND_SCORE_REMIND = "expend_score_remind";//辉思风暴等 扣学分 开关
    private static final String EXPEND_VIDEO_SCORE_REMIND = "expend_video_score_remind";//视频，音频 扣学分 开关


    private static final String HAS_NEW_SPLASH = "new_splash_104";
    private static final String LAST_EXIT_TIME = "last_exit_time";

    private static final String  BADGE_COUNT = "badge_count";

    private static final String HOME_ONLINECOURSE_TAB = "home_online_course_tab2"; //线上会议 tab 记录

    /**
     * 交流分类
     */
    public static final String CATEGORY_KEY = "category_key";

    /**
     * Double-checked creation: the outer null test avoids locking once the instance exists, and
     * the inner test keeps two threads that both saw null from each building one. The instance is
     * built over BaseVeldeviaApplication.getContext().
     */
    public static CommonShared getInstance() {
        if (mInstance == null) {
            synchronized (CommonShared.class) {
                if (mInstance == null) {
                    mInstance = new CommonShared(BaseVeldeviaApplication.getContext());
                }
            }
        }
        return mInstance;
    }

    public CommonShared(Context context) {
        super(context);
    }

    /**
     * The string is stored as given; nothing checks that it is ON or OFF.
     */
    public void setExpendScoreRemind(String s) {
        editor.putString(EXPEND_SCORE_REMIND, s);
        editor.commit();
    }

    public String getExpendScoreRemind() {
        return sp.getString(EXPEND_SCORE_REMIND, ON);
    }

    public void setExpendVideoScoreRemind(String s) {
        editor.putString(EXPEND_VIDEO_SCORE_REMIND, s);
        editor.commit();
    }

    public String getExpendVideoScoreRemind() {
        return sp.getString(EXPEND_VIDEO_SCORE_REMIND, ON);
    }

    public void setEmail(String s) {
        editor.putString(EMAIL, s);
        editor.commit();
    }

    /**
     * Returns an empty string when no email has been saved.
     */
    public String getEmail() {
        return sp.getString(EMAIL, "");
    }


    public void setExitSuccess(String s) {
        editor.putString(EXIT_SUCCESS, s);
        editor.commit();
    }

    public String getExitSuccess() {
        return sp.getString(EXIT_SUCCESS, YES);
    }

    public void setExitUserAutomatic(String is) {
        editor.putString(EXIT_USER_AUTOMATIC, is);
        editor.commit();
    }

    public String getExitUserAutomatic() {
        return sp.getString(EXIT_USER_AUTOMATIC, NO);
    }

    public String getPushOpen() {
        return sp.getString(PUSH_OPEN, ON);
    }

    public void setPushOpen(String openorclose) {
        editor.putString(PUSH_OPEN, openorclose);
        editor.commit();
    }

    /**
     * putLong takes a primitive, so a null Long throws NullPointerException before anything is
     * written.
     */
    public void setLastExitTime(Long exitTime){
        editor.putLong(LAST_EXIT_TIME, exitTime);
        editor.commit();
    }


    /**
     * Read-modify-write on the stored count, which starts at 0 when absent: with 3 stored,
     * addBadgeCount(2) saves 5. A negative i lowers the count, and nothing stops it from going
     * below zero.
     */
    public void addBadgeCount(int i){
        int count = getBadgeCount();
        count += i;
        editor.putInt(BADGE_COUNT,count);
        editor.commit();
    }

    /**
     * Writes 0 rather than removing the key; getBadgeCount reads 0 in both cases.
     */
    public void removeBadgeCount(){
        editor.putInt(BADGE_COUNT,0);
        editor.commit();
    }

    public int getBadgeCount(){
        return sp.getInt(BADGE_COUNT,0);
    }

    public void setIsFirstStart(String is) {
        editor.putString(IS_FIRST_START, is);
        editor.commit();
    }

    /**
     * With no stored value this reports ON until setIsFirstStart writes something else.
     */
    public String getIsFirstStart() {
        return sp.getString(IS_FIRST_START, ON);
    }

    /**
     * Reports YES until sethasNewSplash stores another value.
     */
    public String hasNewSplash() {
        return sp.getString(HAS_NEW_SPLASH, YES);
    }

    public void sethasNewSplash(String a) {
        editor.putString(HAS_NEW_SPLASH, a);
        editor.commit();
    }

    /**
     * Stores the string unchanged; getCheckVersion reads an empty string before the first call.
     */
    public void setCheckVersion(String time) {
        editor.putString(CHECK_VERSION, time);
        editor.commit();
    }

    public String getCheckVersion() {
        return sp.getString(CHECK_VERSION, "");
    }


    public void setNotificationState(String state) {
        editor.putString(NOTIFICATION_STATE, state);
        editor.commit();
    }

    public String getNotificationState() {
        return sp.getString(NOTIFICATION_STATE, "");
    }

    public void setPraiseDialog(String is) {
        editor.putString(PRAISE_DIALOG, is);
        editor.commit();
    }

    public String getPraiseDialog() {
        return sp.getString(PRAISE_DIALOG, "");
    }


    /**
     * Returns 0 when the time was never recorded; otherwise returns the epoch milliseconds saved
     * by setHomeFirstShowPopup.
     */
    public long getHomeFirstShowPopup() {
        return sp.getLong(HOME_FIRST_SHOW_POPUP, 0);
    }

    /**
     * Takes no argument: it records the current time in epoch milliseconds, and a later call
     * overwrites the earlier time.
     */
    public void setHomeFirstShowPopup() {
        editor.putLong(HOME_FIRST_SHOW_POPUP, new Date().getTime());
        editor.commit();
    }



    /**
     * Generic accessors for any key: a missing string reads as empty, a boolean as false and a
     * long as 0.
     */
    public String getStringByKey(String key) {
        return sp.getString(key, "");
    }

    public void setStringByKey(String key, String string) {
        editor.putString(key, string);
        editor.commit();
    }

    public Boolean getBooleanByKey(String key) {
        return sp.getBoolean(key, false);
    }

    /**
     * The Boolean is unboxed for putBoolean, so null throws NullPointerException; setLongByKey
     * behaves the same way for a null Long.
     */
    public void setBooleanByKey(String key, Boolean bool) {
        editor.putBoolean(key, bool);
        editor.commit();
    }

    public Long getLongByKey(String key) {
        return sp.getLong(key, 0);
    }

    public void setLongByKey(String key, Long timeStamp) {
        editor.putLong(key, timeStamp);
        editor.commit();
    }


}
