/*
 * Holds one row of POLY_VIDEO_GROUP_TABLE plus two totals that the table has no columns for. The
 * five-field constructor builds a new group with no id and updateTime 0; the seven-field one is
 * what the DAO uses to rebuild a stored row. Because the totals are neither read nor written by
 * the DAO, a loaded group has them at 0 until a caller sets them.
 */
package com.veldevia.dao.poly;

import java.io.Serializable;

/**
 * A course group with downloaded videos, per user. totalFileSize and totalFileCount are not stored:
 * DownloadManager sums them from the group's videos.
 */
public class PolyVideoGroupTable implements Serializable {
    /**
     * Fixes the serialized form's version; the non-transient totals are serialized along with the
     * stored fields.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Null until insert; the DAO then copies the assigned row id back here.
     */
    private Long id;
    private String groupId;
    private String groupTitle;
    private String groupCover;
    private String userId;
    private boolean vip;
    /**
     * Always written, so a group that never had it set is stored with 0.
     */
    private long updateTime;
    /**
     * Not a column: it starts at 0 on every loaded or new instance and survives refresh, since
     * readEntity into an existing object does not touch it.
     */
    private long totalFileSize;
    private int totalFileCount;

    /**
     * Leaves id null so insert assigns one, and updateTime at 0 unless setUpdateTime is called
     * before insert.
     */
    public PolyVideoGroupTable(String groupId, String groupTitle, String groupCover, String userId, boolean vip) {
        this.groupId = groupId;
        this.groupTitle = groupTitle;
        this.groupCover = groupCover;
        this.userId = userId;
        this.vip = vip;
    }

    /**
     * Argument order follows the table's column order, as readEntity passes them.
     */
    public PolyVideoGroupTable(Long id, String groupId, String groupTitle, String groupCover, String userId, boolean vip, long updateTime) {
        this.id = id;
        this.groupId = groupId;
        this.groupTitle = groupTitle;
        this.groupCover = groupCover;
        this.userId = userId;
        this.vip = vip;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getGroupCover() {
        return groupCover;
    }

    public void setGroupCover(String groupCover) {
        this.groupCover = groupCover;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public int getTotalFileCount() {
        return totalFileCount;
    }

    public void setTotalFileCount(int totalFileCount) {
        this.totalFileCount = totalFileCount;
    }
}
