package com.veldevia.lib.base.utils;

import com.veldevia.base.util.UrlUtil;

public class H5Url {
    /**
     * H5SCHEMA and PCSCHEMA share the m_server_http scheme but use different hosts; SCHEMA uses
     * its own scheme and host keys.
     */
    public static final String H5SCHEMA = UrlUtil.getPropertiesValue("m_server_http") + "://" + UrlUtil.getPropertiesValue("m_server_host") + "/";
    public static final String PCSCHEMA = UrlUtil.getPropertiesValue("m_server_http") + "://" + UrlUtil.getPropertiesValue("pc_server_host") + "/";
    public static final String SCHEMA = UrlUtil.getPropertiesValue("server_http") + "://" + UrlUtil.getPropertiesValue("server_host") + "/";

    /**
     * The properties are read once, during class initialization, so later changes to them do not
     * reach these constants.
     */
    public static final String INVITE = H5SCHEMA + "promo/invitation_fixed/index";
    public static final String VIP = H5SCHEMA + "promo/annualvip/nobuymember";
    public final static String COURSE = H5SCHEMA + "promo/annualvip/2017";
    public final static String LIVE_HISTORY = H5SCHEMA + "content/liveshow/contentlist";//直播往期
    public static final String POINT_RULES = H5SCHEMA + "user/points/jifenrule";
    public static final String MY_MEETING = H5SCHEMA + "promo/meeting/meetinglist";//我的见面会
    public static final String COURSE_DETAIL = H5SCHEMA + "course/detail";//课程详情
    /**
     * The %s placeholder takes the course id through String.format; isbuy=1 is already part of the
     * query.
     */
    public static final String COURSE_DETAIL_ZHIKU = H5SCHEMA + "zhiku/course/detail?isbuy=1&id=%s";//课程详情
    public final static String VIP_INFO = H5SCHEMA + "vip/notvip";
    /**
     * The only address in this class built on SCHEMA instead of H5SCHEMA.
     */
    public final static String GET_QRCODE = SCHEMA + "api/promo/invitation/qrcode";
    /**
     * Ends in id=, so callers append the product id directly.
     */
    public final static String PRODUCT_DETAIL = H5SCHEMA + "product/detail?id=";
}
