package com.veldevia.app.ui.article;

import java.io.Serializable;

/**
 * The document or video a page's bridge call (sendEmail, playVideo) is about, as the page sends it
 * in JSON. authed marks an item already paid for on this page.
 */
public class ArticleEventBean implements Serializable {

    String documentId;
    String title;
    String tagOne;
    String tagTwo;
    boolean authed;
    String vipFreeMessage;
    int gold;
    String videoId;
    String videoName;
    String videoLength;
    String url;
    String type;

    public String getDocumentId() {
        return documentId;
    }

    public String getTitle() {
        return title;
    }

    public String getTagOne() {
        return tagOne;
    }

    public String getTagTwo() {
        return tagTwo;
    }

    public boolean isAuthed() {
        return authed;
    }

    public void setAuthed(boolean authed) {
        this.authed = authed;
    }

    public int getGold() {
        return gold;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
