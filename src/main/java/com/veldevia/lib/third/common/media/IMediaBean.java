/*
 * Accessors that the player and the screens share for one item. Metadata is read-write, while the
 * counts and a few flags are read-only. The play state, percent, position, duration and selection
 * fields change as the item plays or is shown.
 */
package com.veldevia.lib.third.common.media;

/**
 * A playable audio item as the player, its client and the screens share it. Play state codes:
 * 1 playing, 2 paused, 3 stopped or none, 4 buffering, 5 preparing.
 */
public interface IMediaBean {

    String getId();

    void setId(String id);

    String getTitle();

    void setTitle(String title);

    String getAuthor_name();

    void setAuthor_name(String author_name);

    String getAuthor_title();

    void setAuthor_title(String author_title);

    String getAuthor_photo();

    void setAuthor_photo(String author_photo);

    long getPublish_ts();

    void setPublish_ts(long publish_ts);

    int getFav_count();

    int getView_count();

    String getContent_url();

    void setContent_url(String content_url);

    String getOuter_url();

    void setOuter_url(String outer_url);

    boolean is_fav();

    void setIs_fav(boolean is_fav);

    int getPlayState();

    void setPlayState(int playState);

    int getPercent();

    void setPercent(int percent);

    int getPosition();

    void setPosition(int position);

    int getMaxDuration();

    void setMaxDuration(int maxDuration);

    long getDuration();

    void setDuration(long duration);

    boolean isSelected();

    void setSelected(boolean selected);

    boolean isChangeState();

    boolean isRead();

    void setRead(boolean read);

    /**
     * MediaControllerReceiver uses this to choose pause over resume for the headset key and the
     * play/pause key.
     */
    boolean isPlayingOrLoadingOrWillStart();

    boolean isConnectionPlay();
}
