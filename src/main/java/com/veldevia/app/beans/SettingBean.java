/*
 * Describes one row on a settings screen: its SettingType, a title, an optional second title and
 * an isFirst flag. The constructors differ only in which of these they fill. Every field has a
 * setter for later changes.
 */
package com.veldevia.app.beans;

import java.io.Serializable;

public class SettingBean implements Serializable {

    private String title;
    private String secondTitle;
    private SettingType type;
    private boolean isFirst;

    /**
     * Identifies which row a bean stands for; every constructor requires one.
     */
    public static enum SettingType{
        FeedBack,
        GetuiSet,
        AboutUs,
        CheckVersion,
        Exit,//退出
        ClearCache,
        GoPraise,
        MyAddress
    }

    /**
     * Sets the type only, so title and secondTitle stay null and isFirst false.
     */
    public SettingBean(SettingType type){
        this.type = type;
    }

    public SettingBean(SettingType type,String title, String secondTitle) {
        this.type = type;
        this.title = title;
        this.secondTitle = secondTitle;
    }

    public SettingBean(SettingType type,String title) {
        this.type = type;
        this.title = title;
    }


    /**
     * The only constructor that sets isFirst; secondTitle stays null.
     */
    public SettingBean(SettingType type,String title, boolean isFirst) {
        this.type = type;
        this.title = title;
        this.isFirst = isFirst;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public SettingType getType() {
        return type;
    }

    public void setType(SettingType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

}
