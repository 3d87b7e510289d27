/*
 * Holds the string literals used as analytics event names and property keys.
 * GoPraiseDialogActivity passes GO_PRAISE as the event and GO_PRAISE_FROM as a property key to
 * AnalyticsUtil.track. Only the string values reach the tracker, so a constant can be renamed
 * freely, while editing a value changes what gets recorded.
 */
package com.veldevia.lib.base.utils;

import java.io.Serializable;

/**
 * Implements Serializable but has only static fields, so a serialized instance carries no data.
 */
public class SensorsdataKey implements Serializable {


    public static final String COLLECT = "collect";

    public static final String COLLECT_ID = "content_id";

    public static final String COLLECT_NAME = "content_name";

    public static final String COLLECT_TYPE = "content_type";

    /**
     * Same value as COLLECT_TYPE. Putting both into one JSONObject keeps only the last one,
     * because put replaces an existing key.
     */
    public static final String CONTENT_TYPE = "content_type";


    public static final String MEETING_CLOSE_SUCCESS = "home_close_meeting";


    public static final String VIEW_STATE = "view_state";

    public static final String VIEW_SUCCESS = "view_success";

    public static final String LOW_VERSION_UPDATE_CLICK = "click_app_up";



    public static final String MY_BBS_CLICK_EVENT = "click_my_topic_content";
    public static final String MY_BBS_CLICK_TYPE = "my_topic_type";
    public static final String MY_INFO_BBS_CLICK = "click_my_topic";

    /**
     * The values of TYPE and WAY carry an s_ prefix that the constant names do not show.
     */
    public final static String TYPE = "s_type";

    public final static String WAY = "s_way";

    public static final String UPDATE_CLICK = "click_update_app";

    public static final String UPDATE_DIALOG_SHOW_COUNT = "remind_update_app_version";


    /**
     * This value and HOME_MEDIA_TITLE are camelCase, unlike most values here; JSONObject keys are
     * case-sensitive, so the exact spelling must be kept.
     */
    public static final String HOME_THREAD_TITLE = "threadTitle";


    public static final String HOME_MEDIA_TITLE = "audioTitle";

    public static final String MEDIA_CURRENTTIME = "media_currenttime";

    public static final String VIDEO_CURRENTTIME = "video_currenttime";
    public static final String MEDIA_ID = "media_id";

    public static final String READ_MESSAGE = "read_news";


    public static final String MEDIA_TITLE = "media_title";


    public static final String BACK_TOP = "back_top";


    public static final String BACK_TOP_VIEW = "back_top_view";


    public static final String FREE_SUCCESS = "free_success";


    public static final String LOGIN_WAY = "login_way";


    public static final String WELCOME_LOGIN_CLICK = "click_downlogin";


    public static final String LOGIN_VIEW = "login_view";


    public static final String LOGIN_OPEN = "login_open";


    public static final String ADDRESS_EXISTS = "address_exists";


    public static final String CREATED_ACCOUNT = "created_account";


    public static final String THIRD_LOGIN_CLICK = "third_login_click";


    /**
     * The five WELCOME_AD values share the launch_adertise_ prefix, and data is matched on the
     * value exactly as written here.
     */
    public static final String WELCOME_AD_SHOW = "launch_adertise_show";

    public static final String WELCOME_AD_TITLE = "launch_adertise_title";

    public static final String WELCOME_AD_SKIP_WAY = "launch_adertise_past_way";

    public static final String WELCOME_AD_SKIP = "launch_adertise_past";

    public static final String WELCOME_AD_CLICK = "launch_adertise_click";

    /**
     * The MESSAGE_ constants record under news_ values, so the tracked names never contain the
     * word message.
     */
    public static final String MESSAGE_TYPE = "news_type";

    public static final String MESSAGE_ID = "news_id";


    public static final String HOME_INVITED_SHOWSCREEN = "home_invited_showscreen";

    public static final String HOME_INVITED_AVTIVITY = "home_invited_activity";

    public static final String HOME_INVITED_NAME = "home_invited_name";
    public static final String MESSAGE_TYPE_TITLE = "news_type_title";


    public static final String HOME_SIGN_IN_NEXT_CUSTOM = "home_sign_in_next_custom";
    public static final String HOME_SIGN_IN_NEXT = "home_sign_in_next";

    public static final String HOME_SIGN_IN = "home_sign_in";


    public static final String CHANGE_SCHOOL_NAME_SUCCESS = "signin_edit_school_name";

    public static final String SCHOOL_NAME_LENGTH = "school_name_length";


    public static final String SIGN_IN_NEXT_BTN = "sign_in_next_btn";


    public static final String REGISTER_FROM = "register_from";

    public static final String SUBMIT_REGISTER_FIRST_STEP = "submit_register_new";

    public static final String NOTIFICATION_CHECK_DIALOG_CLICK_AREA = "remind_status";


    public static final String NOTIFICATION_CHECK_DIALOG_CLICK = "remind_open_notification";


    /**
     * This constant and the three after it hold display text, including non-ASCII characters,
     * instead of snake_case identifiers like the rest.
     */
    public static final String QQ = "QQ";


    public static final String WEIXIN = "微信";

    public static final String QZONE = "QQ空间";

    public static final String WECIRCLE = "朋友圈";

    public static final String INVITE_WAY = "invite_way";


    public static final String CLICK_INVITEBUTTON = "click_invitebutton";


    public static final String CLICK_INVITEBUTTON_EXPLAIN = "click_invitebutton_explain";


    public static final String CLICK_REGISTER = "click_register";


    public static final String REGISTER_GET_CODE = "get_code";


    public static final String HAVE_A_LOOK_FROM = "have_a_look_from";


    public static final String HAVE_A_LOOK = "click_noregister";


    public static final String POLYV_VIEW_EVENT = "polyv_view_event";


    /**
     * Here the name and the value differ: the tracker receives hidden_name, so look data up by the
     * value.
     */
    public static final String IS_ALIAS = "hidden_name";

    public static final String COURSE_NAME = "course_name";

    public static final String COURSE_ID = "course_id";


    public static final String USE_EXCHANGE_CODE = "use_exchange_code";


    public static final String CLICK_BUY_COURSE = "click_buycourse";


    public static final String BUY_COURSE_RESULT = "click_affirmbuy";


    public static final String ORDER_NAME = "order_name";

    public static final String PAY_WAY = "pay_way";

    public static final String PAY_STATE = "pay_state";


    public static final String USE_EXCHANGE_CODE_RESULT = "use_exchange_code_result";

    public static final String USE_INVITE_CODE = "use_invite_code";

    public static final String INVITE_FRIEND = "invite_friend";


    public static final String INVITE_CONTINUE = "click_codecancel";


    public static final String INVITE_CLICK_NEXT = "click_codenext";


    public static final String CONTENT_VIEW_AGAIN = "content_view_again";

    public static final String CONTENT_VIEW_AGAIN_FROM = "content_view_again_from";


    public static final String TOPIC_LIST_VIEW_COUNT = "view_topic_list";


    public static final String REPLY_CONTENT = "comment_content";

    public static final String REPLY_CONTENT_TYPE = "comment_content_type";


    public static final String REPLY_TOPIC_EVENT = "post_topic";


    public static final String CREATE_TOPIC_EVENT = "create_topic";


    /**
     * Recorded as click_comlisten; as with many constants here, the name gives no hint of the
     * recorded value.
     */
    public static final String TURN_PC_EVENT = "click_comlisten";


    public static final String USERINFO_VIEW_APPEAR = "userinfo_view_appear";


    public static final String USERINFO_APPEAR_FROM = "appear_from";


    public static final String LOADMORE = "loadmore";


    public static final String ONLINE_COURSE_VIEW_TIME = "course_info_view";


    public static final String LOADMORE_FROM = "loadmore_from";


    public static final String RECOMMEND_TITLE = "click_squrebner";


    public static final String HOME_COURSE_ITEM_TITLE = "home_class_name";


    public static final String MEDIATEXT_CLICK = "mediatext_click";


    public static final String VIEW_DISAPPEAR = "view_disappear";

    public static final String VIEW_DISAPPEAR_SCROLL_POSITION = "scroll_position";


    public static final String VIEW_NAME = "view_name";


    public static final String PERSONAL_AREA = "personal_area";

    public static final String HOME_HOME_TAB = "click_home_tab";


    public static final String HOME_ONLINE_COURSE_TAB = "click_mastercolege";

    public static final String CLICK_COLLEGE_CATEGORY = "click_college_category";


    public static final String HOME_POPUP_CLICK = "click_popbanner";

    public static final String HOME_POPUP_SHOW = "popbanner_show";


    public static final String HOME_POPUP_TITLE = "popbanner_title";


    /**
     * A mixed-case value whose exact case must be kept when matching tracked data.
     */
    public static final String RN_VIEW_SCREEN_STAY = "RNViewScreenStay";


    public static final String HOME_MEETING_TITLE = "meeting_name";
    public static final String HOME_AREA = "homearea";
    public static final String PERSONAL = "personal";
    public static final String HOME = "home";


    public static final String SEARCH = "search";


    public static final String AUDIO_SEARCH = "audio_search";


    public static final String AUDIO_LIST_SEARCH_CLICK = "audio_list_search_click";


    public static final String AUDIO_SERACH_EMPTY_RESULT_CLICK = "audio_serach_empty_result_click";


    public static final String CONTACT_MASTER_TEACHER = "contact_master_teacher";


    public static final String SEARCH_TYPE = "search_type";


    public static final String SEARCH_WAY = "search_way";


    public static final String SEARCH_KEYWORD = "search_keyword";


    public static final String SEARCH_RESULT = "search_result";


    public static final String COLLEGE_CATEGORY_TITLE = "college_category_title";

    public static final String CATEGORY_NAME = "category_name";


    public static final String CLICK_PERSONAL = "click_personal";


    public static final String OAUTHBYUSER = "author_used";


    public static final String LESSON_NAME = "lesson_name";


    public static final String CLICK_SORTBASIS = "click_sortbasis";


    public static final String CLICK_LIVING_SHOW = "click_viewcorseshow";


    public static final String CLICK_GET_LIVING_SHOW = "click_sendkejian";


    public static final String CLICK_REPLAY_SHOW = "click_reviewcourse";


    public static final String CLICK_CATEGORY = "click_category";


    public static final String CLICK_CONTENTSORT = "click_contentsort";


    public static final String DISCOUNT_FROM = "click_discount_info";


    public static final String DISCOUNT_CONFIRM_ORDER = "live_discount_click_buy";


    public static final String DISCOUNT_CLICK_FROM = "discount_from";


    public static final String CLICK_ADVICE = "click_advice";


    public static final String CLICK_ADVICE_STATE = "advice_state";


    public static final String CLICK_ADVICE_SHOW = "click_advice_show";

    public static final String CLICK_EVALUATE = "click_evaluate";

    public static final String GO_PRAISE = "evaluate_app";

    /**
     * Filled from the START_FROM extra. JSONObject.put with a null value removes the key, so a
     * launch without a label sends the GO_PRAISE event with no origin property.
     */
    public static final String GO_PRAISE_FROM = "evaluate_origin";

    public static final String CLICK_POINT_EXPLAIN = "click_point_explain";


    public static final String LIVE_HISTORY_ITEM_CLICK = "click_liveshowlist_content";


    public static final String MEDIA_PLAY = "media_play";

    public static final String LIVE_HISTORY_TITLE = "liveshow_content_title";

    public static final String CLICK_OTHERWAY = "click_otherway";

    public final static String MEMBER_CENTER_CLICK = "member_center_click";

    /**
     * Recorded as click_members, which is unrelated to VIP_CLICK_FROM's value, click_vip_from.
     */
    public final static String VIP_CLICK = "click_members";

    public static final String COURSE_CLICK = "click_course";

    public static final String VIEW_VIDEO = "view_video";

    public static final String VIP_CLICK_FROM = "click_vip_from";
}
