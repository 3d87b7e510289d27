package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.video.listener.IPolyvOnBufferingUpdateListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;

/**
 * Stand-in for the Polyv SDK's video view (a closed vendor SDK with native code, not on Maven
 * Central). It decodes nothing: it keeps the vid, mode, speed, position, duration and play state
 * it is given and calls its listeners as they change. The duration comes from the vid's video
 * information, when the video service gives it (else the video is known by its vid alone, with no
 * length); a tap calls the gesture listener.
 */
public class PolyvVideoView extends FrameLayout {
    private static final int STATUS_PLAYING = 1;
    private static final int STATUS_PAUSED = 2;
    private static final int STATUS_ENDED = 3;

    private String vid;
    private Video video;
    private String viewerId;
    private String priorityMode = "video";
    private float speed = 1f;
    private int position;
    private boolean playing;
    private boolean completed;
    private boolean autoContinue;
    private boolean needGestureDetector;
    private int aspectRatio;
    private View bufferingIndicator;

    private IPolyvOnVideoPlayErrorListener2 playErrorListener;
    private IPolyvOnBufferingUpdateListener2 bufferingUpdateListener;
    private IPolyvOnPreparedListener2 preparedListener;
    private IPolyvOnCompletionListener2 completionListener;
    private IPolyvOnGestureClickListener gestureClickListener;
    private IPolyvOnPreloadPlayListener preloadPlayListener;
    private IPolyvOnInfoListener2 infoListener;
    private IPolyvOnVideoStatusListener videoStatusListener;

    public PolyvVideoView(Context context) {
        this(context, null);
    }

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (needGestureDetector && gestureClickListener != null) {
                gestureClickListener.callback(false, false);
            }
        });
    }

    public void setVid(String vid, int bitRate) {
        this.vid = vid;
        Video loaded = PolyvSDKUtil.loadVideoJSON2Video(vid);
        // Without the video service only the vid is known: no length, no files, no audio track.
        video = loaded != null ? loaded : new Video(vid, null, new long[0], false);
        position = 0;
        playing = false;
        completed = false;
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    public void start() {
        if (vid == null || playing) {
            return;
        }
        if (completed) {
            completed = false;
            position = 0;
        }
        playing = true;
        status(STATUS_PLAYING);
    }

    public void pause() {
        if (playing) {
            playing = false;
            status(STATUS_PAUSED);
        }
    }

    /** Moves to the position; at or past the known end the video ends there. */
    public void seekTo(int msec) {
        int duration = getDuration();
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        if (duration > 0 && position >= duration) {
            playing = false;
            completed = true;
            status(STATUS_ENDED);
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        } else {
            completed = false;
        }
    }

    public void destroy() {
        playing = false;
        vid = null;
        video = null;
    }

    private void status(int status) {
        if (videoStatusListener != null) {
            videoStatusListener.onStatus(status);
        }
    }

    /** The length in milliseconds, from the video information's "[h:]m:s" duration; 0 unknown. */
    public int getDuration() {
        if (video == null || video.getDuration() == null) {
            return 0;
        }
        int seconds = 0;
        for (String part : video.getDuration().split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part.trim());
        }
        return seconds * 1000;
    }

    public int getCurrentPosition() {
        return position;
    }

    /** Nothing is fetched: a video that is set counts as wholly buffered. */
    public int getBufferPercentage() {
        return vid == null ? 0 : 100;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isCompletedState() {
        return completed;
    }

    public String getCurrentVid() {
        return vid;
    }

    public Video getVideo() {
        return video;
    }

    public String getPriorityMode() {
        return priorityMode;
    }

    public void changeMode(String mode) {
        priorityMode = mode;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getViewerId() {
        return viewerId;
    }

    public void setViewerId(String viewerId) {
        this.viewerId = viewerId;
    }

    public boolean isAutoContinue() {
        return autoContinue;
    }

    public void setAutoContinue(boolean autoContinue) {
        this.autoContinue = autoContinue;
    }

    public void setNeedGestureDetector(boolean need) {
        needGestureDetector = need;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setPlayerBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setOnVideoPlayErrorListener(IPolyvOnVideoPlayErrorListener2 listener) {
        playErrorListener = listener;
    }

    public void setOnBufferingUpdateListener(IPolyvOnBufferingUpdateListener2 listener) {
        bufferingUpdateListener = listener;
    }

    public void setOnPreparedListener(IPolyvOnPreparedListener2 listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(IPolyvOnCompletionListener2 listener) {
        completionListener = listener;
    }

    public void setOnGestureClickListener(IPolyvOnGestureClickListener listener) {
        gestureClickListener = listener;
    }

    public void setOnPreloadPlayListener(IPolyvOnPreloadPlayListener listener) {
        preloadPlayListener = listener;
    }

    public void setOnInfoListener(IPolyvOnInfoListener2 listener) {
        infoListener = listener;
    }

    public void setOnVideoStatusListener(IPolyvOnVideoStatusListener listener) {
        videoStatusListener = listener;
    }
}
