/*
 * Holds one row of MEDIA_LISTEN_HISTORY, as written and read by MediaListenHistoryDao.
 */
package com.veldevia.dao.category;

/**
 * An audio item listened to, keyed by its media id.
 */
public class MediaListenHistory {
    /**
     * Primary key; the DAO never assigns it, so it must be set before insert.
     */
    private String id;
    /**
     * Stored by the DAO as INTEGER 1 or 0.
     */
    private boolean complete;

    public MediaListenHistory() {
    }

    public MediaListenHistory(String id, boolean complete) {
        this.id = id;
        this.complete = complete;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
