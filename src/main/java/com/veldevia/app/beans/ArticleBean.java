/*
 * Carries one article-like item with its counters, author fields, highlight markup and the home
 * section it is shown under. It extends BaseReadBean and serves IReadHistoryBean through getId and
 * getReadType. The two highlight getters pass their raw strings through getHtmlText, which turns
 * hot tags into font tags before returning.
 */
package com.veldevia.app.beans;

import android.text.TextUtils;

import com.veldevia.lib.base.bean.BaseReadBean;
import com.veldevia.lib.read.history.IReadHistoryBean;

import java.io.Serializable;

public class ArticleBean extends BaseReadBean implements Serializable, IReadHistoryBean {

    String id;
    String title;
    String description;//简介
    String cover_pic_url;
    String url;
    int type;
    int view_count;//浏览数
    int comment_count;//评论数
    long publish_ts;//文章发布时间
    boolean is_sticked;
    int entity_type;
    int fav_count;

    long create_ts;
    String tags;
    String author_name;

    String author_photo;

    String author_title;

    long auth_create_ts;
    boolean is_new;
    boolean is_series;//是否系列
    String recommend_type;
    long duration;
    long recommend_update_ts;
    String title_highlight;
    String description_highlight;
    String content_url;
    String outer_url;

    /**
     * Both start at zero and have setters, so they can be changed after the JSON or constructor
     * values are in place.
     */
    int score = 0;
    boolean is_fav;
    int price = 0;

    /**
     * Neither constructor assigns this, so it stays null until setHomeBeanType is called.
     */
    HomeBean.BeanType homeBeanType;//首页大分类标签

    public ArticleBean(){}
    /**
     * Sets only the id; every other field keeps its default.
     */
    public ArticleBean(String nid){
        this.id = nid;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public HomeBean.BeanType getHomeBeanType() {
        return homeBeanType;
    }

    public void setHomeBeanType(HomeBean.BeanType homeBeanType) {
        this.homeBeanType = homeBeanType;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public long getPublish_ts() {
        return publish_ts;
    }

    public boolean is_sticked() {
        return is_sticked;
    }

    public boolean is_new() {
        return is_new;
    }

    public int getFav_count() {
        return fav_count;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getCover_pic_url() {
        return cover_pic_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getView_count() {
        return view_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getEntity_type() {
        return entity_type;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Returns the same constant for every instance, whatever type or entity_type hold.
     */
    @Override
    public String getReadType() {
        return "category";
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the rewritten markup, not the raw field. A null or empty value passes through
     * unchanged.
     */
    public String getTitle_highlight() {
        return getHtmlText(title_highlight);
    }

    public String getDescription_highlight() {
        return getHtmlText(description_highlight);
    }

    public boolean is_series() {
        return is_series;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Returns null or empty input as is, which keeps replace from being called on null. Otherwise
     * every <hot> becomes an opening font tag with color #ff8a00 and every </hot> becomes </font>.
     * For example, a<hot>b</hot> becomes a<font color="#ff8a00">b</font>. The two replacements run
     * independently, so an unmatched tag is still replaced.
     */
    String getHtmlText(String text) {

        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.replace("<hot>", "<font color=\"#ff8a00\">").replace("</hot>", "</font>");
    }
}
