/*
 * Plays one ServiceMediaBean at a time on a PLMediaPlayer and reports each transition to an
 * IMediaPlayerCallBack. play stores the bean and listener; startPlay then releases any previous
 * player, builds a new one with this object as every listener, and prepares the URL
 * asynchronously. Player events (prepared, info, buffering, completion, error, seek) update the
 * bean before calling the listener. While audio plays, a one-second timer pushes position and
 * duration to the main thread. The bean, the player and the timer subscription are shared by all
 * these paths, and resume reads the bean without a null check, so it needs play to have run first.
 */
package com.veldevia.lib.music.common.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.veldevia.lib.music.common.bean.ServiceMediaBean;
import com.veldevia.lib.util.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class MediaPlayerController implements PLOnPreparedListener, PLOnBufferingUpdateListener, PLOnCompletionListener, PLOnErrorListener, PLOnInfoListener, PLOnSeekCompleteListener, IMediaPlayerController {
    public PLMediaPlayer mMediaPlayer;
    private ServiceMediaBean playing;
    private final static String TAG = "MediaPlayerController";
    private IMediaPlayerCallBack mCallBack;
    private Context mContext;
    /**
     * Lets a burst of player errors for one source produce a single onError callback.
     */
    private AtomicBoolean errorNotified = new AtomicBoolean(false);

    public MediaPlayerController(Context context) {
        this.mContext = context;
    }

    private void startPlay() {
        // Releasing the old player first means only one player instance is held at a time.
        stopPlayer();
        AVOptions options = new AVOptions();
        options.setInteger("log-level",5);
        mMediaPlayer = new PLMediaPlayer(mContext, options);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        // Reset before setDataSource, so errors from the new source are reported again.
        errorNotified.set(false);
        try {
            mMediaPlayer.setDataSource(playing.getOuter_url());

        } catch (Exception e) {
            e.printStackTrace();
            // A bad data source ends here with state 3 and onError, before prepareAsync, so no
            // onPrepared follows.
            playing.setPlayState(3);
            if (mCallBack != null) {
                mCallBack.onError(playing);
            }
            return;
        }
        // Playback actually starts later, in onPrepared; until then listeners see state 5 with
        // onLoading.
        mMediaPlayer.prepareAsync();
        playing.setPlayState(5);
        if (mCallBack != null) {
            mCallBack.onLoading(playing);
        }
    }


    @Override
    public void onPrepared(int i) {
        LogUtil.d("onPrepared");
        // Starts playback as soon as preparation finishes, then begins the progress timer.
        mediaPlayerStart(mMediaPlayer);
        startTimerTask();

    }

    private void mediaPlayerStart(PLMediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // 如果需要连接播放，将播放立即暂停
            if (playing.isConnectionPlay()) {
                pause();
                // Seeks to the position stored in the bean, so a stored 30000 is passed unchanged
                // to the player. onSeekComplete then clears the connection flag and pauses again,
                // so playback waits at that point.
                seekTo(  playing.getPosition());
            }
        }
    }

    /**
     * stop and release are tried separately, so a failing stop still releases. mMediaPlayer is set
     * to null only when release succeeds.
     */
    private void stopPlayer() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handle of the running progress timer, or null. startTimerTask cancels the previous one
     * before subscribing a new one.
     */
    private Subscription mSubscription;

    private void cancelTimerTask() {
        if (mSubscription != null) {
            mSubscription.cancel();
            mSubscription = null;
        }
    }

    private void startTimerTask() {
        cancelTimerTask();
        // Ticks at 0 ms and then every 1000 ms. Each tick only posts to the handler, which reads
        // the player on the main thread.
        Flowable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .compose(applySchedulers())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        mSubscription = s;
                        // Requests unbounded ticks, so interval never signals missing
                        // backpressure.
                        mSubscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Generates ticks on a new thread and delivers them on the Android main thread.
     */
    public final <T> FlowableTransformer<T, T> applySchedulers() {
        return flowable -> flowable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                // Reads duration and position only while the player reports playing, copies them
                // into the bean, then calls onProgressUpdate. Any exception from the player here
                // releases it through stopPlayer.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    int duration = (int) mMediaPlayer.getDuration();
                    int position = (int) mMediaPlayer.getCurrentPosition();
                    playing.setMaxDuration(duration);
                    playing.setPosition(position);
                    if (mCallBack != null) {
                        mCallBack.onProgressUpdate(playing);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                stopPlayer();
            }
            return false;
        }
    });

    @Override
    public void onCompletion() {
        // A completion reported while the position is 0 is ignored, leaving the player, the timer
        // and the state untouched.
        if(mMediaPlayer.getCurrentPosition() == 0L){
            return;
        }
        cancelTimerTask();
        stopPlayer();
        playing.setPlayState(3);
        if (mCallBack != null) {
            mCallBack.onCompletion(playing);
        }
    }

    /**
     * Time of the last forwarded buffering update; the initial 0 lets the first update through.
     */
    long bufferUpdateTime = 0;

    @Override
    public void onBufferingUpdate(int i) {
        // Throttle buffering notifications to at most one per second
        if (System.currentTimeMillis() - bufferUpdateTime > 1000) {
            // With the last update at t=5000, a call at 5600 is dropped and one at 6001 is
            // forwarded with its percent.
            bufferUpdateTime = System.currentTimeMillis();
            playing.setPercent(i);
            if (mCallBack != null) {
                mCallBack.onBufferingUpdate(playing);
            }
        }
    }

    @Override
    public void play(ServiceMediaBean serviceMediaBean, IMediaPlayerCallBack callBack) {
        // The bean and listener are replaced before startPlay, so every event from the new player
        // refers to this bean.
        playing = serviceMediaBean;
        mCallBack = callBack;
        startPlay();
    }

    @Override
    public void resume() {
        LogUtil.d("resume");
        // If the bean is still flagged for connection play, mediaPlayerStart pauses and seeks
        // again before this method sets state 1 and reports onResume. With no player, only the
        // state and the callback change.
        mediaPlayerStart(mMediaPlayer);
        startTimerTask();
        playing.setPlayState(1);
        if (mCallBack != null) {
            mCallBack.onResume(playing);
        }
    }

    @Override
    public void pause() {
        LogUtil.d("pause");
        // Returning here leaves the bean's state and the timer as they were when there is no
        // player.
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.pause();
        cancelTimerTask();
        playing.setPlayState(2);
        if (mCallBack != null) {
            mCallBack.onPause(playing);
        }
    }

    @Override
    public void stop() {
        LogUtil.d("stop");
        cancelTimerTask();
        // Unlike pause, stop releases the player, so a later resume finds no player; only play
        // builds a new one.
        stopPlayer();
        if (playing != null) {
            playing.setPlayState(3);
            if (mCallBack != null) {
                mCallBack.onStop(playing);
            }
        }
    }

    @Override
    public void seekTo(int i) {
        LogUtil.d("seekTo");
        if (playing != null) {
            playing.setPosition(i);
            // The loading callback is sent only when the bean reports playing, loading or about to
            // start. Otherwise the bean just records the new position.
            if(playing.isPlayingOrLoadingOrWillStart()) {
                playing.setPlayState(4);
                if (mCallBack != null) {
                    mCallBack.onLoading(playing);
                }
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(i);
            }
        }
        // The progress timer stops for the seek and starts again from onInfo's playing codes or
        // from resume.
        cancelTimerTask();
    }

    @Override
    public void destroy() {
        LogUtil.d("destroy");
        // Unlike stop, destroy skips stop() and any state callback, but still stops the timer.
        cancelTimerTask();
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onError(int i) {
        Log.d(TAG, "onError\t" + i);
        // compareAndSet lets only the first error after startPlay set state 3 and call onError.
        if (errorNotified.compareAndSet(false, true)) {
            // 播放异常
            playing.setPlayState(3);
            if (mCallBack != null) {
                mCallBack.onError(playing);
            }
        }
        return false;
    }

    @Override
    public void onInfo(int what, int extra) {
        // These info codes return before any logging or state change.
        if (what == 10005 || what == 20003 || what == 20004) {
            return;
        }
        Log.d(TAG, "onInfo\t" + what + "\t" + extra);
        switch (what) {
            case 701:
                // 加载中
                playing.setPlayState(4);
                if (mCallBack != null) {
                    mCallBack.onLoading(playing);
                }
                // Progress ticks stop while loading and start again on code 702 or 10002.
                cancelTimerTask();
                break;
            case 702:
                // 开始播放
                playing.setPlayState(1);
                if (mCallBack != null) {
                    mCallBack.onPlay(playing);
                }
                startTimerTask();
                break;
            // Handled the same way as 702: state 1, onPlay and a fresh timer.
            case 10002:
                // 开始播放
                playing.setPlayState(1);
                if (mCallBack != null) {
                    mCallBack.onPlay(playing);
                }
                startTimerTask();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSeekComplete() {
        Log.d(TAG, "onSeekComplete");
        // Second half of the connection play started in mediaPlayerStart. Clearing the flag first
        // keeps later starts from pausing again, and the player stays paused at the sought
        // position.
        if (playing.isConnectionPlay()) {
            playing.setConnectionPlay(false);
            pause();
        }
    }

    @Override
    public int getPlayState() {
        // Derives 1 from the live player and 2 from the bean. Every other case yields 0, including
        // no player, or bean states 3, 4 and 5 while not playing.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                return 1;
            }
            if (playing.getPlayState() == 2) {
                return 2;
            }
        }
        return 0;
    }
}
