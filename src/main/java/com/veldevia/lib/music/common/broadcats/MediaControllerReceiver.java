package com.veldevia.lib.music.common.broadcats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.veldevia.lib.music.common.service.MediaPlayUtil;
import com.veldevia.lib.third.common.media.IMediaBean;

/**
 * Turns media-button key presses (headset, Bluetooth, lock screen) into player commands. The
 * session callback forwards them here through LocalBroadcastManager.
 */
public class MediaControllerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Each press arrives as a down and an up event; only the down acts.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        MediaPlayUtil util = MediaPlayUtil.getInstance(context);
        IMediaBean playing = util.getPlaying();
        // With nothing loaded in the player there is nothing to control.
        if (playing == null) {
            return;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (playing.isPlayingOrLoadingOrWillStart()) {
                    util.pausePlay();
                } else {
                    util.resumePlay();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                util.resumePlay();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                util.pausePlay();
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                util.stopPlay();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                util.nextPlay();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                util.prevPlay();
                break;
            default:
                break;
        }
    }
}
