/*
 * Holds one media item with its display fields, counts and timestamps, plus the player's per-item
 * state: play state, position, percent, maximum duration, and the selection and read flags. The
 * Parcel constructor and writeToParcel read and write every field in one fixed order, and CREATOR
 * rebuilds an item from that stream, which is how the item crosses the binder in the play service
 * interface. The getters and setters implement IMediaBean, so other code can treat this item like
 * the other media beans.
 */
package com.veldevia.lib.music.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldevia.lib.third.common.media.IMediaBean;

import java.io.Serializable;

/**
 * The media item as the play service holds it. Its fields carry the JSON names of MediaBean, so a
 * MediaBean list read by Gson becomes a ServiceMediaBean list and back. It crosses the binder as a
 * Parcelable and goes into intents as a Serializable.
 */
public class ServiceMediaBean implements IMediaBean, Parcelable, Serializable {
    /**
     * tags, view_count and fav_count have no setters here.
     */
    String title;
    String tags;
    String id;
    boolean isConnectionPlay;
    String author_name;
    String author_title;
    String author_photo;
    String content_url;
    String outer_url;
    boolean is_fav;
    int view_count;
    int fav_count;
    long publish_ts;
    long duration;
    /**
     * The player-state fields below are private but still parcelled, so they survive the trip to
     * and from the service.
     */
    private boolean isSelected = false;
    private int maxDuration;
    private int percent;
    private int position;
    /**
     * Starts at 3, which isPlayingOrLoadingOrWillStart does not count, so a new item reads as not
     * playing.
     */
    private int playState = 3;
    boolean isRead = false;
    /**
     * Defaults to true, while a bean built from a Parcel takes whatever the sender wrote.
     */
    boolean isChangeState = true;

    public ServiceMediaBean() {
    }

    /**
     * Must read in exactly the order writeToParcel writes its 21 values, with booleans as single
     * bytes. Swapping two reads of the same type, such as title and tags, silently mixes the
     * values up, and a type mismatch shifts every later field.
     */
    protected ServiceMediaBean(Parcel in) {
        title = in.readString();
        tags = in.readString();
        id = in.readString();
        // Any non-zero byte reads as true.
        isConnectionPlay = in.readByte() != 0;
        author_name = in.readString();
        author_title = in.readString();
        author_photo = in.readString();
        content_url = in.readString();
        outer_url = in.readString();
        is_fav = in.readByte() != 0;
        view_count = in.readInt();
        fav_count = in.readInt();
        publish_ts = in.readLong();
        duration = in.readLong();
        isSelected = in.readByte() != 0;
        maxDuration = in.readInt();
        percent = in.readInt();
        position = in.readInt();
        playState = in.readInt();
        isRead = in.readByte() != 0;
        isChangeState = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; writeString and readString carry null through.
        dest.writeString(title);
        dest.writeString(tags);
        dest.writeString(id);
        dest.writeByte((byte) (isConnectionPlay ? 1 : 0));
        dest.writeString(author_name);
        dest.writeString(author_title);
        dest.writeString(author_photo);
        dest.writeString(content_url);
        dest.writeString(outer_url);
        dest.writeByte((byte) (is_fav ? 1 : 0));
        dest.writeInt(view_count);
        dest.writeInt(fav_count);
        dest.writeLong(publish_ts);
        // publish_ts and duration are longs, and reading either with readInt would misalign
        // everything after it.
        dest.writeLong(duration);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(maxDuration);
        dest.writeInt(percent);
        dest.writeInt(position);
        dest.writeInt(playState);
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeByte((byte) (isChangeState ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    /**
     * Used by the binder Stub and Proxy to rebuild the bean after a presence flag of 1.
     */
    public static final Creator<ServiceMediaBean> CREATOR = new Creator<ServiceMediaBean>() {
        @Override
        public ServiceMediaBean createFromParcel(Parcel in) {
            return new ServiceMediaBean(in);
        }

        @Override
        public ServiceMediaBean[] newArray(int size) {
            return new ServiceMediaBean[size];
        }
    };

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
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
    public String getAuthor_name() {
        return author_name;
    }

    @Override
    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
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
    public int getView_count() {
        return view_count;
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
    public boolean is_fav() {
        return is_fav;
    }

    @Override
    public void setIs_fav(boolean is_fav) {
        this.is_fav = is_fav;
    }

    @Override
    public int getPlayState() {
        return playState;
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
    public long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean isChangeState() {
        return isChangeState;
    }

    public void setChangeState(boolean changeState) {
        isChangeState = changeState;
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
     * Codes 1, 4 and 5 count, as in MediaBean.
     */
    @Override
    public boolean isPlayingOrLoadingOrWillStart() {
        // Any other code, including the default 3, gives false.
        return playState == 1 || playState == 4 || playState == 5;
    }

    @Override
    public boolean isConnectionPlay() {
        return isConnectionPlay;
    }

    public void setConnectionPlay(boolean connectionPlay) {
        isConnectionPlay = connectionPlay;
    }
}
