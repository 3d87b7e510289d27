/*
 * Describes one lesson of a schedule: its time window, availability, learn status and recording on
 * the video service, plus the read flag from BaseReadBean. Times are stored in seconds and the
 * getters return milliseconds. downloadState is local state kept out of serialization.
 */
package com.veldevia.lib.base.bean.course;

import com.veldevia.lib.base.bean.BaseReadBean;

import java.io.Serializable;

/**
 * One lesson of a class schedule.
 */
public class CourseScheduleBean extends BaseReadBean implements Serializable {

    String id;
    String course_id;
    String title;
    int serial_number;
    int course_type;
    long start_ts;
    long end_ts;
    boolean is_available;
    String image;
    String doc_name;
    /** 0 not learnt, 1 learning, 2 learnt */
    int learn_status;
    /** download state of the lesson's video: -2, -1, 0, 1, 2 */
    transient int downloadState = -1;
    VideoInfo video_info;

    public String getId() {
        return id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getTitle() {
        return title;
    }

    public int getSerial_number() {
        return serial_number;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public long getStart_ts() {
        // Multiplies the stored seconds by 1000 to give milliseconds, so 90 becomes 90000;
        // getEnd_ts converts end_ts the same way.
        return start_ts * 1000;
    }

    public long getEnd_ts() {
        return end_ts * 1000;
    }

    public boolean is_available() {
        return is_available;
    }

    public String getImage() {
        return image;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public int getLearn_status() {
        return learn_status;
    }

    public void setLearn_status(int learn_status) {
        this.learn_status = learn_status;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public VideoInfo getVideo_info() {
        return video_info;
    }

    public static class VideoInfo implements Serializable {
        /**
         * The recording is reached through video_info, then polyv, then record_source_id, and any
         * of these levels can be null.
         */
        Polyv polyv;

        public Polyv getPolyv() {
            return polyv;
        }
    }

    public static class Polyv implements Serializable {
        String record_source_id;
        /**
         * The recording's length as text, unlike record_play_time, which is a number of seconds.
         */
        String timelength;
        /** seconds */
        long record_play_time;

        public String getRecord_source_id() {
            return record_source_id;
        }

        public String getTimelength() {
            return timelength;
        }

        public long getRecord_play_time() {
            return record_play_time;
        }
    }
}
