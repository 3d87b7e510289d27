/*
 * Serializable topic record whose data fields are package-private and exposed through getters
 * only. Three boolean flags, isTop, isBottom and isTopTopic, also have setters, so callers can
 * change them after the record exists.
 */
package com.veldevia.lib.base.bean;

import java.io.Serializable;

public class TopicBean implements Serializable {
    String avatar_url;
    long create_ts;
    String description;
    String id;
    String nickname;
    String title;
    int post_count;
    String url;
    //是否热门
    boolean is_hot;
    /**
     * These three flags default to false and are the only fields with setters.
     */
    boolean isTop;
    boolean isBottom;
    boolean isTopTopic;

    public boolean is_hot() {
        return is_hot;
    }

    public String getUrl() {
        return url;
    }

    public boolean isTopTopic() {
        return isTopTopic;
    }

    public void setTopTopic(boolean topTopic) {
        isTopTopic = topTopic;
    }

    public boolean isBottom() {
        return isBottom;
    }

    public void setBottom(boolean bottom) {
        isBottom = bottom;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getId() {
        return id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getPost_count() {
        return post_count;
    }

    public long getCreate_ts() {
        return create_ts;
    }
}
