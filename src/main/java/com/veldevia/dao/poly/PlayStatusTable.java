/*
 * Plain entity for one play_state_table row: user, auth id, video, chapter, duration, play and
 * upload status codes, and whether seeking is allowed. PlayStatusTableDao reads and writes it
 * through the getters and setters. The helper in this package reads and sets id, status,
 * upload_status and duration directly through the package-private fields.
 */
package com.veldevia.dao.poly;

import java.io.Serializable;

public class PlayStatusTable implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until the row is inserted. The DAO then stores the generated row id here, and a
     * non-null id is what hasKey reports as already stored.
     */
    Long id;
    String user_id;
    String auth_id;
    String vid;
    String chapter_id;
    /**
     * Set to 0 when addOrUpdatePlayStatus writes the row, and replaced later by updatePlayTime.
     */
    int duration;
    /**
     * Compared numerically by the helper so it never goes down; getStatusNotUpload looks only for
     * the values 1 and 2.
     */
    int status;
    int upload_status;
    boolean canSeek;

    /**
     * For new rows: id stays null, so the database assigns it on insert.
     */
    public PlayStatusTable(String user_id, String auth_id, String vid, String chapter_id, int duration, int status, int upload_status,boolean canSeek) {
        this.user_id = user_id;
        this.auth_id = auth_id;
        this.vid = vid;
        this.chapter_id = chapter_id;
        this.duration = duration;
        this.status = status;
        this.upload_status = upload_status;
        this.canSeek = canSeek;
    }

    /**
     * Used by the DAO when it reads a full row from a cursor, with arguments in column order.
     */
    public PlayStatusTable(Long id, String user_id, String auth_id, String vid,
                           String chapter_id, int duration, int status, int upload_status,
                           boolean canSeek) {
        this.id = id;
        this.user_id = user_id;
        this.auth_id = auth_id;
        this.vid = vid;
        this.chapter_id = chapter_id;
        this.duration = duration;
        this.status = status;
        this.upload_status = upload_status;
        this.canSeek = canSeek;
    }
    public PlayStatusTable() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getUser_id() {
        return this.user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public String getAuth_id() {
        return this.auth_id;
    }
    public void setAuth_id(String auth_id) {
        this.auth_id = auth_id;
    }
    public String getVid() {
        return this.vid;
    }
    public void setVid(String vid) {
        this.vid = vid;
    }
    public String getChapter_id() {
        return this.chapter_id;
    }
    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }
    public int getStatus() {
        return this.status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getUpload_status() {
        return this.upload_status;
    }
    public void setUpload_status(int upload_status) {
        this.upload_status = upload_status;
    }
    public int getDuration() {
        return this.duration;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }
    /**
     * Stored as 1 or 0 in the CAN_SEEK column.
     */
    public boolean getCanSeek() {
        return this.canSeek;
    }
    public void setCanSeek(boolean canSeek) {
        this.canSeek = canSeek;
    }


}
