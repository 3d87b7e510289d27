package com.veldevia.base.banner;

import java.io.Serializable;

/**
 * One banner: its id and image address.
 */
public class BannerBean implements Serializable {

    private int id;
    private String image_url;

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }
}
