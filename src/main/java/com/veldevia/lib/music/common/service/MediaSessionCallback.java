/*
 * Media session callback that forwards each hardware media button intent unchanged to in-process
 * receivers through LocalBroadcastManager and reports the event as handled. All the transport
 * commands here, including play, pause, skip, seek, prepare and custom actions, only call the base
 * implementations. The context given to the constructor is kept for the life of the callback and
 * is used only to get the LocalBroadcastManager instance.
 */
package com.veldevia.lib.music.common.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.session.MediaSessionCompat;

public class MediaSessionCallback extends MediaSessionCompat.Callback {
    /**
     * Retained for as long as the callback lives, whatever kind of context the caller passes in.
     */
    private Context context;

    public MediaSessionCallback(Context context) {
        this.context = context;
    }

    /**
     * Returning true without calling super keeps the base class from turning the key into onPlay
     * or onPause calls, so any local receiver registered for the intent's action must do that work
     * instead.
     */
    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(mediaButtonEvent);
        return true;
    }


    @Override
    public void onPlay() {
        super.onPlay();
    }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {
        super.onPlayFromMediaId(mediaId, extras);
    }

    @Override
    public void onPlayFromSearch(String query, Bundle extras) {
        super.onPlayFromSearch(query, extras);
    }

    @Override
    public void onPlayFromUri(Uri uri, Bundle extras) {
        super.onPlayFromUri(uri, extras);
    }

    @Override
    public void onSkipToQueueItem(long id) {
        super.onSkipToQueueItem(id);
    }

    @Override
    public void onSkipToNext() {
        super.onSkipToNext();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSkipToPrevious() {
        super.onSkipToPrevious();
    }

    @Override
    public void onRewind() {
        super.onRewind();
    }

    @Override
    public void onFastForward() {
        super.onFastForward();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSeekTo(long pos) {
        super.onSeekTo(pos);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
    }

    @Override
    public void onPrepareFromMediaId(String mediaId, Bundle extras) {
        super.onPrepareFromMediaId(mediaId, extras);
    }

    @Override
    public void onCustomAction(String action, Bundle extras) {
        super.onCustomAction(action, extras);
    }
}
