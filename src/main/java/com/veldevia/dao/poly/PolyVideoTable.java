/*
 * Holds one row of POLY_VIDEO_TABLE in memory. PolyVideoTableDao creates instances through the
 * full constructor when it reads a cursor, and reads them back through the getters when it writes.
 * Callers that queue a new video use the short constructor. The fourteen stored fields follow the
 * table's column order; speed and groupInfo are kept only in memory and are lost whenever a row is
 * reloaded as a new object.
 */
package com.veldevia.dao.poly;

import java.io.Serializable;

/**
 * A downloaded or queued course video of a user. state holds a PolyVideoDownloadState code; percent and
 * total are the bytes done and the size. speed and groupInfo are not stored.
 */
public class PolyVideoTable implements Serializable {
    /**
     * Java serialization checks this value, so changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Stays null until the row is inserted; PolyVideoTableDao.hasKey treats null as "not stored
     * yet", and the DAO fills it from SQLite's row id after insert.
     */
    private Long id;
    private int index;
    private String vid;
    private String title;
    private String duration;
    private long filesize;
    private int bitrate;
    private String groupId;
    private String userId;
    private int state;
    private int percent;
    private int total;
    private long updateTime;
    private String errorMsg;
    /**
     * Neither constructor sets this and the DAO never reads or writes it, so an entity freshly
     * loaded from the database has speed 0.
     */
    private long speed;
    /**
     * Null after any load through the full constructor; only setGroupInfo fills it.
     */
    private PolyVideoGroupTable groupInfo;

    /**
     * Leaves id null so an insert lets SQLite pick _id, and leaves state, percent, total and
     * updateTime at 0 and errorMsg at null. For example, a queued video built here starts with
     * state 0 until a caller sets it.
     */
    public PolyVideoTable(int index, String vid, String title, String duration, long filesize, int bitrate, String groupId, String userId) {
        this.index = index;
        this.vid = vid;
        this.title = title;
        this.duration = duration;
        this.filesize = filesize;
        this.bitrate = bitrate;
        this.groupId = groupId;
        this.userId = userId;
    }

    /**
     * Arguments come in the same order as the table's columns 0 to 13, which is how
     * PolyVideoTableDao.readEntity passes them; keep the two in step if a column is added.
     */
    public PolyVideoTable(Long id, int index, String vid, String title, String duration, long filesize, int bitrate, String groupId, String userId, int state, int percent, int total, long updateTime, String errorMsg) {
        this.id = id;
        this.index = index;
        this.vid = vid;
        this.title = title;
        this.duration = duration;
        this.filesize = filesize;
        this.bitrate = bitrate;
        this.groupId = groupId;
        this.userId = userId;
        this.state = state;
        this.percent = percent;
        this.total = total;
        this.updateTime = updateTime;
        this.errorMsg = errorMsg;
    }

    public Long getId() {
        return id;
    }

    /**
     * PolyVideoTableDao.updateKeyAfterInsert calls this with the new row id, so the caller's
     * object holds its key right after an insert.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public PolyVideoGroupTable getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(PolyVideoGroupTable groupInfo) {
        this.groupInfo = groupInfo;
    }
}
