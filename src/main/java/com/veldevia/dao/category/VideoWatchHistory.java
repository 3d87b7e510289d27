/*
 * Holds one row of VIDEO_WATCH_HISTORY, as written and read by VideoWatchHistoryDao.
 */
package com.veldevia.dao.category;

/**
 * The lesson last watched in a course, keyed by the course id.
 */
public class VideoWatchHistory {
    /**
     * Primary key; never generated, so it must be set before insert.
     */
    private String courseId;
    /**
     * May be null and is then stored as NULL.
     */
    private String scheduleId;

    public VideoWatchHistory() {
    }

    public VideoWatchHistory(String courseId, String scheduleId) {
        this.courseId = courseId;
        this.scheduleId = scheduleId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }
}
