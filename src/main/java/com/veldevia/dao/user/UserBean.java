/*
 * Carries the user's profile, score and gold counters, VIP membership and six lists of
 * UserDataCheckBean. Fields are package-private, so classes in this package can assign them
 * directly. From outside, only school_name, level, score and totalGold can be changed, through
 * setters.
 */
package com.veldevia.dao.user;

import com.veldevia.user.beans.UserDataCheckBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The logged-in user as the server sends it (Gson field names). Stored whole in UserBeanTable.
 */
public class UserBean implements Serializable {
    /**
     * Changing it breaks deserialization of instances serialized under the old value.
     */
    private static final long serialVersionUID = 1L;
    String user_id;
    String nickname;
    String avatar_url;
    String mobile;
    String school_name;
    int level;
    int score;
    int totalGold;
    int reg_source_type;
    long create_ts;
    boolean is_first_completed;
    VipInfo vip_info;
    /**
     * An object built with new starts with an empty address list, but the other five lists stay
     * null until assigned, so callers of their getters must check for null.
     */
    ArrayList<UserDataCheckBean> address = new ArrayList<>();
    ArrayList<UserDataCheckBean> schoolScale;
    ArrayList<UserDataCheckBean> duty;
    ArrayList<UserDataCheckBean> course;
    ArrayList<UserDataCheckBean> type;
    ArrayList<UserDataCheckBean> grade;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTotalGold(int totalGold) {
        this.totalGold = totalGold;
    }

    public int getReg_source_type() {
        return reg_source_type;
    }

    /**
     * Seconds since the epoch.
     */
    public long getCreate_ts() {
        return create_ts;
    }

    public boolean is_first_completed() {
        return is_first_completed;
    }

    public VipInfo getVip_info() {
        return vip_info;
    }

    /**
     * false when vip_info is absent, for example when the data carried no vip_info; otherwise it
     * returns the is_vip flag whatever the membership type.
     */
    public boolean isVip() {
        return vip_info != null && vip_info.is_vip();
    }

    public ArrayList<UserDataCheckBean> getAddress() {
        return address;
    }

    public ArrayList<UserDataCheckBean> getSchoolScale() {
        return schoolScale;
    }

    public ArrayList<UserDataCheckBean> getDuty() {
        return duty;
    }

    public ArrayList<UserDataCheckBean> getCourse() {
        return course;
    }

    public ArrayList<UserDataCheckBean> getType() {
        return type;
    }

    public ArrayList<UserDataCheckBean> getGrade() {
        return grade;
    }

    /**
     * Membership: type 0, 3 and 4 read documents for free (ArticleDetailWebActivity.isFreeScore).
     */
    public static class VipInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        int type;
        String type_txt;
        /**
         * Read through is_vip(); UserBean.isVip also requires vip_info to be present.
         */
        boolean is_vip;

        public int getType() {
            return type;
        }

        public String getType_txt() {
            return type_txt;
        }

        public boolean is_vip() {
            return is_vip;
        }
    }
}
