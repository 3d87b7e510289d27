package com.veldevia.lib.base.eventbus;

import java.io.Serializable;

/**
 * A live show the React home page asks to announce in a pop-up: its id, title, cover and page.
 */
public class HomeLivingDialogBean implements Serializable {

    String id;
    String title;
    String cover_pic_url;
    String link_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_pic_url() {
        return cover_pic_url;
    }

    public String getLink_url() {
        return link_url;
    }
}
