/*
 * Result of buying a video: a message, the user's point standing and the bought video's details.
 * Gson maps the JSON keys point_info and video_info onto the camelCase fields through
 * SerializedName.
 */
package com.veldevia.app.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BuyVideoBean implements Serializable {

    /**
     * ext_msg : string
     * point_info : {"accumulate_point":0,"point":0,"level":0}
     * video_info : {"title":"视频五","vid":"2","duration":60}
     */

    public String ext_msg;
    /**
     * The Java field can be renamed freely, but the annotation value must keep matching the JSON
     * key or Gson leaves the field null.
     */
    @SerializedName("point_info")
    public PointInfo pointInfo;
    @SerializedName("video_info")
    public VideoInfo videoInfo;

    public static class PointInfo implements Serializable{
        /**
         * accumulate_point : 0
         * point : 0
         * level : 0
         */

        public int accumulate_point;
        public int point;
        public int level;
    }

    public static class VideoInfo implements Serializable{
        /**
         * title : 视频五
         * vid : 2
         * duration : 60
         */

        public String title;
        public String vid;
        public long duration;
    }
}
