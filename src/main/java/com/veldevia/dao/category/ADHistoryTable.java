/*
 * Holds one ad-click record: an id, the ad and user ids as strings, and the creation time in
 * milliseconds. All fields are set through the constructor and each can be changed by its setter.
 */
package com.veldevia.dao.category;

/**
 * One click on an ad by a user; createTime in milliseconds.
 */
public class ADHistoryTable {
    /**
     * A boxed Long, so the id can be null, unlike the primitive createTime.
     */
    private Long id;
    private String adId;
    private String userId;
    private long createTime;

    public ADHistoryTable(Long id, String adId, String userId, long createTime) {
        this.id = id;
        this.adId = adId;
        this.userId = userId;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
