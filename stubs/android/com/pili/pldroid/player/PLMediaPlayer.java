package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Stand-in for PLDroidPlayer's media player (a closed vendor SDK with native code, not on Maven
 * Central): the calls the app makes, handed on to the platform's MediaPlayer, which plays the
 * stream. The platform's events are passed on in this player's listener forms; when playback first
 * starts after preparing, it reports info 10002 (first audio frame played).
 */
public class PLMediaPlayer {
    private static final int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    private final MediaPlayer player = new MediaPlayer();
    private PLOnInfoListener infoListener;
    private boolean renderingReported;

    public PLMediaPlayer(Context context, AVOptions options) {
    }

    public void setOnPreparedListener(final PLOnPreparedListener listener) {
        player.setOnPreparedListener(mp -> listener.onPrepared(0));
    }

    public void setOnBufferingUpdateListener(final PLOnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferingUpdate(percent));
    }

    public void setOnCompletionListener(final PLOnCompletionListener listener) {
        player.setOnCompletionListener(mp -> listener.onCompletion());
    }

    public void setOnErrorListener(final PLOnErrorListener listener) {
        player.setOnErrorListener((mp, what, extra) -> listener.onError(what));
    }

    public void setOnInfoListener(final PLOnInfoListener listener) {
        infoListener = listener;
        player.setOnInfoListener((mp, what, extra) -> {
            listener.onInfo(what, extra);
            return true;
        });
    }

    public void setOnSeekCompleteListener(final PLOnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(mp -> listener.onSeekComplete());
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        renderingReported = false;
        player.prepareAsync();
    }

    public void start() {
        player.start();
        if (!renderingReported) {
            renderingReported = true;
            if (infoListener != null) {
                infoListener.onInfo(MEDIA_INFO_AUDIO_RENDERING_START, 0);
            }
        }
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isLooping() {
        return player.isLooping();
    }
}
