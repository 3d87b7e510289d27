package com.veldevia.lib.base.eventbus;

import java.io.Serializable;

/**
 * A home promo pop-up (from the server's home promo or the React home page): its picture, title,
 * the link a tap opens, the picture shared, and type_2 (2: the invitation card with sharing).
 */
public class HomeSpecialBean implements Serializable {

    String pic_url;
    String title;
    String inner_url;
    String share_pic_url;
    int type_2;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInner_url() {
        return inner_url;
    }

    public void setInner_url(String inner_url) {
        this.inner_url = inner_url;
    }

    public String getShare_pic_url() {
        return share_pic_url;
    }

    public void setShare_pic_url(String share_pic_url) {
        this.share_pic_url = share_pic_url;
    }

    public int getType_2() {
        return type_2;
    }
}
