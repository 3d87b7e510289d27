/*
 * Serializable media item that serves as an IMediaBean, a read-history entry and a collectable
 * item at the same time. It can be built empty and filled through setters, or copied from another
 * IMediaBean: setEveryState first copies the four playback values, then the remaining fields are
 * copied one by one. The CollectBean side works over the same fields, with the collected flag
 * stored in is_fav and the collect id equal to id, so a change on either side shows on the other.
 * Play state starts at 3 and is checked against codes 1, 4 and 5.
 */
package com.veldevia.lib.base.bean;

import com.veldevia.lib.base.bean.collect.CollectBean;
import com.veldevia.lib.read.history.IReadHistoryBean;
import com.veldevia.lib.third.common.media.IMediaBean;

import java.io.Serializable;

public class MediaBean extends BaseReadBean implements IMediaBean, Serializable, IReadHistoryBean, CollectBean {
    // 标题
    String title;
    String tags;
    // 视频ID
    String id;
    // 是否连续播放
    boolean isConnectionPlay;
    // 作者名
    String author_name;
    String author_title;
    // 作者头像连接地址
    String author_photo;
    String content_url;
    String outer_url;
    // 是否收藏
    boolean is_fav;
    // 播放数
    int view_count;
    // 收藏数量
    int fav_count;
    long publish_ts;
    // 视频时长
    long duration;
    private boolean isSelected = false;
    private int maxDuration;
    private int percent;
    private int position;
    /**
     * Defaults to 3, which isPlayingOrLoadingOrWillStart treats as not playing.
     */
    private int playState = 3;
    boolean isRead = false;
    /**
     * This class has no setter for this field, so isChangeState() reports true unless code with
     * package access writes it.
     */
    boolean isChangeState = true;


    public MediaBean() {
    }

    /**
     * Copies from another IMediaBean; tags, isConnectionPlay, isSelected and isChangeState are not
     * copied and keep their defaults. With a null argument, setEveryState swallows its own
     * exception, and the call then fails at be.getTitle().
     */
    public MediaBean(IMediaBean be) {
        this.setEveryState(be);
        this.setTitle(be.getTitle());
        this.setId(be.getId());
        this.setAuthor_name(be.getAuthor_name());
        this.setAuthor_title(be.getAuthor_title());
        this.setAuthor_photo(be.getAuthor_photo());
        this.setRead(be.isRead());
        this.setFav_count(be.getFav_count());
        this.setIs_fav(be.is_fav());
        this.setPublish_ts(be.getPublish_ts());
        this.setView_count(be.getView_count());
        this.setContent_url(be.getContent_url());
        this.setOuter_url(be.getOuter_url());
        this.setDuration(be.getDuration());
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    @Override
    public String getAuthor_title() {
        return author_title;
    }

    @Override
    public void setAuthor_title(String author_title) {
        this.author_title = author_title;
    }

    @Override
    public String getAuthor_name() {
        return author_name;
    }

    @Override
    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public boolean isIs_fav() {
        return is_fav;
    }

    @Override
    public void setIs_fav(boolean is_fav) {
        this.is_fav = is_fav;
    }

    @Override
    public String getAuthor_photo() {
        return author_photo;
    }

    @Override
    public void setAuthor_photo(String author_photo) {
        this.author_photo = author_photo;
    }

    @Override
    public long getPublish_ts() {
        return publish_ts;
    }

    @Override
    public void setPublish_ts(long publish_ts) {
        this.publish_ts = publish_ts;
    }

    @Override
    public int getFav_count() {
        return fav_count;
    }

    @Override
    public String getContent_url() {
        return content_url;
    }

    @Override
    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    @Override
    public String getOuter_url() {
        return outer_url;
    }

    @Override
    public void setOuter_url(String outer_url) {
        this.outer_url = outer_url;
    }

    @Override
    public int getPlayState() {
        return this.playState;
    }

    @Override
    public void setPlayState(int playState) {
        this.playState = playState;
    }

    @Override
    public int getPercent() {
        return percent;
    }

    @Override
    public void setPercent(int percent) {
        this.percent = percent;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getMaxDuration() {
        return maxDuration;
    }

    @Override
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Copies position, max duration, percent and play state in that order. Any exception is
     * printed and skips the remaining copies, while values already set stay. For example, if
     * getPercent throws, position and max duration are copied, but percent and play state keep
     * their old values.
     */
    public void setEveryState(IMediaBean be) {
        try {
            setPosition(be.getPosition());
            setMaxDuration(be.getMaxDuration());
            setPercent(be.getPercent());
            setPlayState(be.getPlayState());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isChangeState() {
        return isChangeState;
    }

    @Override
    public boolean is_fav() {
        return is_fav;
    }

    @Override
    public boolean isRead() {
        return isRead;
    }

    @Override
    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * The collected state lives in is_fav, so setCollected and setIs_fav write the same field, and
     * is_fav(), isIs_fav() and isCollected() all read it.
     */
    @Override
    public boolean isCollected() {
        return is_fav;
    }

    @Override
    public void setCollected(boolean isCollected) {
        setIs_fav(isCollected);
    }

    /**
     * The collect id is the same value that getId() returns.
     */
    @Override
    public String getCollectId() {
        return id;
    }

    /**
     * True only for play states 1, 4 and 5; the default 3, or any other code, gives false.
     */
    @Override
    public boolean isPlayingOrLoadingOrWillStart() {
        // 播放状态码 1、4、5
        if (getPlayState() == 1 ||
                getPlayState() == 4 ||
                getPlayState() == 5) {
            return true;
        }
        return false;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public void setFav_count(int fav_count) {
        this.fav_count = fav_count;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean isConnectionPlay() {
        return isConnectionPlay;
    }

    public void setConnectionPlay(boolean connectionPlay) {
        isConnectionPlay = connectionPlay;
    }

    /**
     * The collect name reuses the title.
     */
    @Override
    public String getCollectName() {
        return title;
    }

    /**
     * Fixed type code 4; BaseCollectPresenterImpl sends it as the type query parameter when this
     * item is favourited or unfavourited.
     */
    @Override
    public int getCollectType() {
        return 4;
    }

    /**
     * Fixed read-history type string shared by every MediaBean.
     */
    @Override
    public String getReadType() {
        return "media";
    }
}
