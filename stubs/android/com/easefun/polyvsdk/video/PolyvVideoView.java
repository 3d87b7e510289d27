package com.easefun.polyvsdk.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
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
 * Central). It decodes nothing: it keeps the vid, mode, speed and play state it is given and calls
 * its listeners as they change. It is prepared once the vid's video information has been asked
 * for (on a thread of its own) and the duration comes from it, when the video service gives it
 * (else the video is known by its vid alone, with no length). While playing, the position moves
 * with the clock at the speed, and the video ends at its length; a tap calls the gesture listener.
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
    /** The position when playing last started (or moved), at playedSince on the uptime clock. */
    private int position;
    private long playedSince;
    private boolean playing;
    private boolean completed;
    private boolean autoContinue;
    private boolean needGestureDetector;
    private int aspectRatio;
    private View bufferingIndicator;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable end = this::complete;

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
        // Until (or without) the video service's answer only the vid is known: no length, no files.
        video = new Video(vid, null, new long[0], false);
        position = 0;
        playing = false;
        completed = false;
        main.removeCallbacks(end);
        new Thread(() -> {
            Video loaded = PolyvSDKUtil.loadVideoJSON2Video(vid);
            main.post(() -> {
                if (!vid.equals(this.vid)) {
                    return;
                }
                if (loaded != null) {
                    video = loaded;
                }
                scheduleEnd();
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            });
        }, "polyv-video-" + vid).start();
    }

    public void start() {
        if (vid == null || playing) {
            return;
        }
        if (completed) {
            completed = false;
            position = 0;
        }
        playedSince = SystemClock.uptimeMillis();
        playing = true;
        scheduleEnd();
        status(STATUS_PLAYING);
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            main.removeCallbacks(end);
            status(STATUS_PAUSED);
        }
    }

    /** Moves to the position; at or past the known end the video ends there. */
    public void seekTo(int msec) {
        int duration = getDuration();
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        playedSince = SystemClock.uptimeMillis();
        if (duration > 0 && position >= duration) {
            complete();
        } else {
            completed = false;
            scheduleEnd();
        }
    }

    public void destroy() {
        playing = false;
        main.removeCallbacks(end);
        vid = null;
        video = null;
    }

    /** While playing a video of known length, its end is due when the rest has played at the speed. */
    private void scheduleEnd() {
        main.removeCallbacks(end);
        int duration = getDuration();
        if (playing && duration > 0) {
            main.postDelayed(end, (long) Math.ceil((duration - getCurrentPosition()) / speed));
        }
    }

    private void complete() {
        main.removeCallbacks(end);
        position = getDuration();
        playing = false;
        completed = true;
        status(STATUS_ENDED);
        if (completionListener != null) {
            completionListener.onCompletion();
        }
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
        if (!playing) {
            return position;
        }
        long played = position + (long) ((SystemClock.uptimeMillis() - playedSince) * speed);
        int duration = getDuration();
        return (int) (duration > 0 ? Math.min(played, duration) : played);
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
        position = getCurrentPosition();
        playedSince = SystemClock.uptimeMillis();
        this.speed = speed;
        scheduleEnd();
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
