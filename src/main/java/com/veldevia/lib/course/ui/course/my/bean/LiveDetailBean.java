/*
 * Tells the player how to open one lesson. type picks live or vod, video_source_org names the
 * service, h5_url gives a page URL, and video_info holds the values for that service, such as ids,
 * a URL and login fields.
 */
package com.veldevia.lib.course.ui.course.my.bean;

import java.io.Serializable;

/**
 * How to watch one lesson: live or vod, and on which video service.
 */
public class LiveDetailBean implements Serializable {

    /** "live" or "vod" */
    String type;
    String video_source_org;
    String h5_url;
    VideoInfo video_info;

    public String getType() {
        return type;
    }

    public String getVideo_source_org() {
        return video_source_org;
    }

    public String getH5_url() {
        return h5_url;
    }

    public VideoInfo getVideo_info() {
        return video_info;
    }

    /**
     * The values for the video service; the class has no setters or constructor, so any field left
     * unfilled stays null.
     */
    public static class VideoInfo implements Serializable {
        String number;
        String loginName;
        String password;
        String url;
        String source_id;
        String subject;

        public String getNumber() {
            return number;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getPassword() {
            return password;
        }

        public String getUrl() {
            return url;
        }

        public String getSource_id() {
            return source_id;
        }

        public String getSubject() {
            return subject;
        }
    }
}
