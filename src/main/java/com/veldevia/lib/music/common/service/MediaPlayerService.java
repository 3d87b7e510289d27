/*
 * Runs audio playback as a started and bound service. Other components send action intents such as
 * PLAY, PAUSE and NEXT, which onStartCommand uses to update the playlist and current index and to
 * drive an IMediaPlayerController. The playlist travels through ACache under
 * MediaPlayerServiceCache rather than in the intent extras. Player events come back through one
 * IMediaPlayerCallBack per started item, which pushes the playing bean to every registered
 * IRemoteCallBack, rebuilds a foreground notification whose buttons send the same action intents
 * back, and times listening sessions for analytics. Calls, audio-focus loss and connectivity
 * changes without Wi-Fi pause playback; onCreate sets up the controller, listeners, media session
 * and receivers, and onDestroy releases them.
 */
package com.veldevia.lib.music.common.service;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.veldevia.base.util.ToastUtil;
import com.veldevia.dao.category.MediaListenHistory;
import com.veldevia.db.ListenHistoryDaoHelper;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.music.IMediaDataAidlInterface;
import com.veldevia.lib.music.common.R;
import com.veldevia.lib.music.common.bean.ServiceMediaBean;
import com.veldevia.lib.music.common.broadcats.MediaControllerReceiver;
import com.veldevia.lib.third.common.media.IMediaBean;
import com.veldevia.lib.util.ACache;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.lib.util.NetworkUtil;
import com.veldevia.lib.util.Utils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 播放控制服务
 *
 */
public class MediaPlayerService extends MediaBrowserServiceCompat {
    /** 播放指令 */
    public static final String PLAY = "com.veldevia.lib.music.common.service.MediaPlayerService.play";

    /**
     * Action strings compared against intent.getAction() in onStartCommand; SEEKTO also reads the
     * int extra "position", and a missing extra seeks to 0.
     */
    public static final String SEEKTO = "com.veldevia.lib.music.common.service.MediaPlayerService.seekto";
    public static final String STOP = "com.veldevia.lib.music.common.service.MediaPlayerService.stop";
    public static final String PAUSE = "com.veldevia.lib.music.common.service.MediaPlayerService.pause";
    public static final String RESUME = "com.veldevia.lib.music.common.service.MediaPlayerService.resume";
    public static final String NEXT = "com.veldevia.lib.music.common.service.MediaPlayerService.next";
    public static final String PREV = "com.veldevia.lib.music.common.service.MediaPlayerService.prev";
    /**
     * SETSOURCES replaces the playlist without starting playback and realigns defaultIndex to the
     * item already playing.
     */
    public static final String SETSOURCES = "com.veldevia.lib.music.common.service.MediaPlayerService.setsources";
    public static final String FAVORITE = "com.veldevia.lib.music.common.service.MediaPlayerService.favorite";

    public static final String AIDL = "com.veldevia.lib.music.common.service.MediaPlayerService.aidl";

    /**
     * Channel id and name are used only on API 26 and later when the notification builder is
     * created.
     */
    public static final String CHANNEL_ID = "musicChannelId";
    public static final String CHANNEL_NAME = "musicChannelName";

    /**
     * Every startForeground call passes this same id, so each rebuild replaces the one
     * notification instead of adding another.
     */
    private static final int notificationId = 1000;

    /**
     * ACache key where a sender must store the playlist JSON before sending PLAY or SETSOURCES
     * with extras; getSourcesByIntent reads it and then removes it, so each stored list is
     * consumed once.
     */
    public static final String MediaPlayerServiceCache = "MediaPlayerServiceCache";

    private static final String TAG = "MediaPlayerController";
    /**
     * Clients registered through the binder; post and onStart in the player callback deliver each
     * event to all of them.
     */
    private RemoteCallbackList<IRemoteCallBack> callBacks = new RemoteCallbackList<>();
    /**
     * Item handed to the controller, taken from sources at defaultIndex, so it is the same object
     * as that list entry. It is set to null on stop, error and completion, and startPlayMedia
     * compares ids against it.
     */
    private ServiceMediaBean playing;
    /**
     * Replaced as a whole whenever PLAY or SETSOURCES arrives with extras.
     */
    private List<ServiceMediaBean> sources;
    /** 控制播放的控制器 */
    private IMediaPlayerController mediaPlayerController;

    /** 当前播放的资源在列表中的位置 */
    private int defaultIndex;
    /** 电话管理 */
    private TelephonyManager mTelephonyManager;
    /**
     * Kept in a field so onDestroy can unregister this exact listener with LISTEN_NONE.
     */
    private OnePhoneStateListener mPhoneStateListener;
    /** 音频焦点变化监听 */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // Transient and permanent focus loss both send PAUSE back through startService, so they
        // take the same path as a notification button; regaining focus does nothing, so playback
        // does not resume by itself.
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                startService(MediaPlayUtil.getIntent(getApplicationContext(), MediaPlayerService.PAUSE));
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                startService(MediaPlayUtil.getIntent(getApplicationContext(), MediaPlayerService.PAUSE));
            }
        }
    };

    /** 监听来电*/
    class OnePhoneStateListener extends PhoneStateListener {

        /**
         * Any call-state change, including a return to idle, sends PAUSE; the state and number are
         * not inspected.
         */
        public void onCallStateChanged(int state, String incomingNumber) {
            startService(MediaPlayUtil.getIntent(getApplicationContext(), MediaPlayerService.PAUSE));
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * Returned from onBind; these methods read the same fields that onStartCommand and the player
     * callback write.
     */
    private final IMediaDataAidlInterface.Stub mBinder = new IMediaDataAidlInterface.Stub() {

        @Override
        public ServiceMediaBean getPlaying() throws RemoteException {
            return playing;
        }

        @Override
        public int getPlayState() throws RemoteException {
            // Reports 0 when no controller exists.
            return mediaPlayerController != null ? mediaPlayerController.getPlayState() : 0;
        }

        @Override
        public void registerCallback(IRemoteCallBack callBack) throws RemoteException {
            // The new client is told right away that registration succeeded.
            callBacks.register(callBack);
            callBack.onRegisterSuccess();
        }

        @Override
        public void unregisterCallback(IRemoteCallBack callBack) throws RemoteException {
            callBacks.unregister(callBack);
        }

        @Override
        public void setMediaFavoriteState(ServiceMediaBean mediaBean) throws RemoteException {
            // 是否收藏
            if (playing != null && playing.getId().equals(mediaBean.getId())) {
                playing.setIs_fav(mediaBean.is_fav());
            }
        }

        @Override
        public String getSource() throws RemoteException {
            // Returns a cache key instead of the list: the list is written to ACache as JSON under
            // the current time in milliseconds, and the client reads it back with that key. Null
            // means no list was ever loaded.
            if (sources != null) {
                String key = String.valueOf(System.currentTimeMillis());
                ACache.get(MediaPlayerService.this).put(key, GsonUtil.ObjectToJson(sources));
                return key;
            }
            return null;
        }

        @Override
        public boolean hasNext() throws RemoteException {
            // True when an item follows defaultIndex: with 5 items, index 3 gives true and index 4
            // gives false.
            return sources != null && defaultIndex < (sources.size() - 1);
        }

        @Override
        public boolean hasPrev() throws RemoteException {
            // Checks only the index, so it is true for any nonzero index even if sources is null.
            return defaultIndex != 0;
        }
    };

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Returning null refuses media-browser connections, so the browse methods here never serve
        // content.
        return null;
    }

    @Override
    public void onLoadChildren(
            @NonNull final String parentMediaId, @NonNull final Result<List<MediaBrowserCompat.MediaItem>> result) {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The AIDL binder is returned for every bind intent, including media-browser ones.
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before any completion callback writes listen history.
        listenHistoryDaoHelper = ListenHistoryDaoHelper.getInstance();
        // Created here because every onStartCommand case besides SETSOURCES calls the controller.
        mediaPlayerController = new MediaPlayerController(this);
        mTelephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // 注册监听来电器
        mPhoneStateListener = new OnePhoneStateListener();
        // Delivers call-state changes to OnePhoneStateListener until onDestroy passes LISTEN_NONE.
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        // The session publishes its token for media-button and transport control; the receiver
        // gets media-button intents through LocalBroadcastManager.
        initMediaSession();
        initMediaReceiver();

        mNetWordBroadcast = new NetWordBroadcast();
        // This action string matches ConnectivityManager.CONNECTIVITY_ACTION, the case
        // NetWordBroadcast switches on; onDestroy unregisters it.
        registerReceiver(mNetWordBroadcast,new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

    }

    private void requestAudio() {
        // Called on each PLAY and RESUME; the result is not checked, so playback continues even if
        // focus is refused.
        mAudioManager.requestAudioFocus(afChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without an action skips the switch and goes straight to super.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                // With extras, the list and index are loaded from the cache and played. Without
                // extras, as sent after completion, the next item plays if there is one: with 3
                // items at index 1, index 2 plays; at index 2 nothing happens.
                case PLAY:
                    requestAudio();
                    if (intent.getExtras() != null) {
                        getSourcesByIntent(intent);
                        startPlayMedia();
                    } else if (!Utils.isEmptyList(sources) && defaultIndex < (sources.size() -1 )) {
                        //列表播放时
                        defaultIndex++;
                        // The index is advanced even when the entry is null, but nothing is
                        // started for a null entry.
                        if (sources.get(defaultIndex) != null) {
                            startPlayMedia();
                        }
                    }
                    break;
                case SETSOURCES:
                    if (intent.getExtras() != null) {
                        getSourcesByIntent(intent);
                        //播放时根据当前播放的ID去初始化Index
                        if (playing != null) {
                            for (int i = 0; i < sources.size(); i++){
                                if (sources.get(i) != null && sources.get(i).getId().equals(playing.getId())) {
                                    defaultIndex = i;
                                }
                            }
                        }
                    }
                    break;

                case STOP:
                    // STOP, PAUSE, RESUME and SEEKTO call the controller directly, without
                    // checking the list or the playing item.
                    mediaPlayerController.stop();
                    break;
                case PAUSE:
                    mediaPlayerController.pause();
                    break;
                case RESUME:
                    requestAudio();
                    mediaPlayerController.resume();
                    break;
                case SEEKTO:
                    int position = intent.getIntExtra("position", 0);
                    mediaPlayerController.seekTo(position);
                    break;
                case PREV:
                    // An empty or null list does nothing. At index 0 the shade is collapsed and a
                    // toast shown; otherwise the index steps back and the item plays.
                    if (!Utils.isEmptyList(sources)) {
                        if (defaultIndex > 0) {
                            defaultIndex--;
                            startPlayMedia();
                        } else {
                            collapseStatusBar();
                            ToastUtil.getInstance().showToast("已经是第一个了");
                        }
                    }
                    break;
                case NEXT: {
                    if (!Utils.isEmptyList(sources)) {
                        // The mirror of PREV: at the last index the shade collapses and a toast is
                        // shown instead of playing.
                        if (defaultIndex < (sources.size() -1) ) {
                            defaultIndex++;
                            startPlayMedia();
                        } else {
                            collapseStatusBar();
                            ToastUtil.getInstance().showToast("已经是最后一个了");
                        }
                    }
                }
                default:
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Reflection is needed because StatusBarManager is not public API; up to API 16 the method is
     * "collapse", later "collapsePanels". Any failure, such as a missing method or permission, is
     * printed and ignored.
     */
    public void collapseStatusBar() {
        Object statusBarService = getSystemService("statusbar");
        if (statusBarService == null) {
            return;
        }
        //实现状态栏的收缩和展开一定需要使用到StatusBarManager,通过反射获取
        Class<?> statusbarManager = null;
        try {
            statusbarManager = Class.forName("android.app.StatusBarManager");
            Method collapse = null;
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusbarManager.getMethod("collapse");
            } else {
                collapse = statusbarManager.getMethod("collapsePanels");
            }
            collapse.setAccessible(true);
            collapse.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private ListenHistoryDaoHelper listenHistoryDaoHelper;


    private void getSourcesByIntent(Intent intent) {
        // Reads the list stored under MediaPlayerServiceCache and deletes the entry. defaultIndex
        // is overwritten only when the "defaultIndex" extra is present, otherwise the old index
        // applies to the new list.
        sources = GsonUtil.jsonToList(ACache.get(this).getAsString(MediaPlayerServiceCache), ServiceMediaBean.class);
        ACache.get(this).remove(MediaPlayerService.MediaPlayerServiceCache);
        if (intent.hasExtra("defaultIndex")) {
            defaultIndex = intent.getExtras().getInt("defaultIndex");
        }
    }

    /** 开始播放 */
    private void startPlayMedia() {
        // Callers keep defaultIndex within sources. The same id as the current item returns
        // without restarting, so repeating PLAY for the playing item keeps it going.
        ServiceMediaBean serviceMediaBean = sources.get(defaultIndex);
        if (playing != null) {
            if (serviceMediaBean != null && serviceMediaBean.getId().equals(playing.getId())) {
                return;
            }
            mediaPlayerController.stop();
        }
        playing = serviceMediaBean;

        // A null entry leaves playing null and starts nothing.
        if (playing == null) {
            return;
        }
        // Each started item gets a new callback object with its own tracking flag and string keys.
        mediaPlayerController.play(playing, new IMediaPlayerCallBack() {
            // Makes timing start and end alternate: onPlay begins the timer, a following onResume
            // does nothing, onPause ends it, and a second onPause does nothing.
            AtomicBoolean isTracking = new AtomicBoolean(false);
            String  MEDIA_PLAY = "media_play";
            String MEDIA_ID = "media_id";
            String MEDIA_TITLE = "media_title";
            String MEDIA_CURRENTTIME = "media_currenttime";



            @Override
            public void onPause(ServiceMediaBean serviceMediaBean) {
                Log.d(TAG, "onPause");
                // Events that change state post with the flag true, while buffering and progress
                // updates post with it false, so clients can tell them apart.
                if (playing != null) {
                    playing.setChangeState(true);
                    post(playing);
                }
                // Rebuilt so the play button shows the pause or play icon matching the new state.
                setNotification();
                trackTimerEnd(serviceMediaBean);
            }

            @Override
            public void onPlay(ServiceMediaBean serviceMediaBean) {
                Log.d(TAG, "onPlay");
                if (playing != null) {
                    playing.setChangeState(true);
                    post(playing);
                }
                setNotification();
                trackTimerStart();
                // Only onPlay sends onStart to clients, so they learn about a new item once.
                onStart(serviceMediaBean);
            }

            @Override
            public void onResume(ServiceMediaBean serviceMediaBean) {
                Log.d(TAG, "onResume");
                if (playing != null) {
                    playing.setChangeState(true);
                    post(playing);
                }
                setNotification();
                trackTimerStart();
            }

            private void trackTimerStart() {
                Log.d(TAG, "trackTimerStart");
                if (isTracking.compareAndSet(false, true)) {
                    AnalyticsUtil.trackTimerBegin(MEDIA_PLAY);
                }
            }

            @Override
            public void onStop(ServiceMediaBean serviceMediaBean) {
                Log.d(TAG, "onStop");
                if (playing != null) {
                    playing.setChangeState(true);
                    post(playing);
                    // Clearing playing means the next startPlayMedia neither skips a matching id
                    // nor stops the finished item again.
                    playing = null;
                    trackTimerEnd(serviceMediaBean);
                }
                // Removes the notification and leaves the foreground state.
                stopForeground(true);
                collapseStatusBar(MediaPlayerService.this);
            }

            @Override
            public void onError(ServiceMediaBean serviceMediaBean) {
                // The error is shown to the user, then handled exactly like a stop.
                Toast.makeText(MediaPlayerService.this, "播放错误，请稍后重试", Toast.LENGTH_SHORT).show();
                onStop(serviceMediaBean);
            }

            @Override
            public void onBufferingUpdate(ServiceMediaBean serviceMediaBean) {
                if (playing != null) {
                    playing.setChangeState(false);
                    post(playing);
                }
            }

            @Override
            public void onProgressUpdate(ServiceMediaBean serviceMediaBean) {
                if (playing != null) {
                    playing.setChangeState(false);
                    post(playing);
                }
            }

            @Override
            public void onCompletion(ServiceMediaBean serviceMediaBean) {
                Log.d(TAG, "onCompletion");
                //记录到数据库
                MediaListenHistory mediaListenHistory = new MediaListenHistory();
                // History is written before the playing check, so completion is recorded even if
                // playing was already cleared.
                mediaListenHistory.setId(serviceMediaBean.getId());
                mediaListenHistory.setComplete(true);
                listenHistoryDaoHelper.addNewHistory(mediaListenHistory);
                if (playing != null) {
                    playing.setRead(true);
                    playing.setChangeState(true);
                    post(playing);
                    playing = null;
                    trackTimerEnd(serviceMediaBean);
                }

                // 发送播放完成广播
                {
                    // setPackage limits delivery to receivers in this app; the bean is sent as a
                    // Serializable extra under "bean".
                    Intent intent = new Intent("com.veldevia.lib.music.common.service.MediaPlayerService.onMediaPlayerCompletion");
                    intent.putExtra("bean", (Serializable) serviceMediaBean);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }

                stopForeground(true);
                collapseStatusBar(MediaPlayerService.this);
                // A PLAY intent without extras moves to the next list item; after the last item
                // nothing more plays.
                startService(MediaPlayUtil.getIntent(getApplicationContext(), PLAY));
            }

            private void trackTimerEnd(ServiceMediaBean serviceMediaBean) {
                Log.d(TAG, "trackTimerEnd");
                // Ends the timer only if this callback started one, and reports the id, title and
                // position as strings; a JSON or analytics exception is printed and dropped.
                if (isTracking.compareAndSet(true, false)) {
                    //上报播放时长
                    JSONObject json = null;
                    try {
                        json = new JSONObject();
                        json.put(MEDIA_ID, serviceMediaBean.getId());
                        json.put(MEDIA_TITLE, serviceMediaBean.getTitle());
                        json.put(MEDIA_CURRENTTIME, String.valueOf(serviceMediaBean.getPosition()));
                        AnalyticsUtil.trackTimerEnd(MEDIA_PLAY, json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoading(ServiceMediaBean serviceMediaBean) {
                Log.d(TAG, "onLoading");
                if (playing != null) {
                    playing.setChangeState(true);
                    post(playing);
                }
                setNotification();
            }

            private void post(ServiceMediaBean serviceMediaBean) {
                // beginBroadcast must be matched by finishBroadcast. An exception from one client
                // stops the loop for those after it, but finishBroadcast still runs because it
                // sits after the catch.
                int i = callBacks.beginBroadcast();
                try {
                    for (int j = 0; j < i; j++) {
                        IRemoteCallBack iRemoteCallBack = callBacks.getBroadcastItem(j);
                        iRemoteCallBack.post(serviceMediaBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBacks.finishBroadcast();
            }

            private void onStart(ServiceMediaBean serviceMediaBean) {
                // Same broadcast pattern as post, but it calls onStart on each client.
                int i = callBacks.beginBroadcast();
                try {
                    for (int j = 0; j < i; j++) {
                        IRemoteCallBack iRemoteCallBack = callBacks.getBroadcastItem(j);
                        iRemoteCallBack.onStart(serviceMediaBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBacks.finishBroadcast();
            }
        });
    }

    @SuppressLint("NewApi")
    private void setNotification() {
        try {
            // With nothing playing, the notification is left as it is.
            if (playing == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Runs on every rebuild; creating a channel that already exists is allowed.
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
                mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            } else {
                mBuilder = new NotificationCompat.Builder(this);
            }
            // The small and expanded layouts are filled the same way by setDateByRemoteViews.
            RemoteViews music_small = new RemoteViews(getPackageName(), R.layout.notification_media_layout_small);
            RemoteViews music = new RemoteViews(getPackageName(), R.layout.notification_media_layout);

            mBuilder.setSmallIcon(R.mipmap.ic_music_launcher)
                    .setContent(music_small)
                    .setOngoing(true)
                    .setTicker("正在播放：" + playing.getTitle())
                    .setCustomBigContentView(music);
            // Tapping the notification sends an ACTION_VIEW intent for this URI.
            Intent notificationIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("tengyue://home"));
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(pendingIntent);
            setDateByRemoteViews(music_small);
            setDateByRemoteViews(music);
            // The notification is posted first without the cover image so it appears at once, then
            // posted again once the image arrives.
            startForeground(notificationId, mBuilder.build());
            // "@300w" is appended to the author photo URL, and the default image is used while
            // loading.
            ImageLoaderUtil.displayImage(this, playing.getAuthor_photo() + "@300w", R.mipmap.default_music_image, new ImageLoaderUtil.SimpleImageLoadingCallBack() {
                @Override
                public void onSuccess(Bitmap loadedImage) {
                    // After 100 ms on the main thread, the bitmap is set on both captured layouts
                    // and the builder is rebuilt and reposted under the same id.
                    new Handler(getMainLooper()).postDelayed(() -> {
                        try {
                            if (music_small != null && music != null && mBuilder != null) {
                                music_small.setImageViewBitmap(R.id.pic, loadedImage);
                                music.setImageViewBitmap(R.id.pic, loadedImage);
                                startForeground(notificationId, mBuilder.build());
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }, 100);
                }

                @Override
                public void onFail() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets title and author, then attaches PendingIntents that send STOP, NEXT and PREV to this
     * service's onStartCommand.
     */
    private void setDateByRemoteViews(RemoteViews views) {
        views.setTextViewText(R.id.title, playing.getTitle());
        views.setTextViewText(R.id.author, playing.getAuthor_name());
        PendingIntent closeIntent = PendingIntent.getService(this, 0,
                MediaPlayUtil.getIntent(this, STOP), PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.close, closeIntent);
        PendingIntent nextIntent = PendingIntent.getService(this, 0,
                MediaPlayUtil.getIntent(this, NEXT), PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.next, nextIntent);
        PendingIntent prevIntent = PendingIntent.getService(this, 0,
                MediaPlayUtil.getIntent(this, PREV), PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.prev, prevIntent);
        // While the item is playing, loading or about to start, the button shows the pause icon
        // and sends PAUSE; otherwise it shows the play icon and sends RESUME.
        if (playing.isPlayingOrLoadingOrWillStart()) {
            PendingIntent playIntent = PendingIntent.getService(this, 0,
                    MediaPlayUtil.getIntent(this, PAUSE), PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.play, playIntent);
            views.setImageViewResource(R.id.play, R.mipmap.notification_pause);
        } else {
            PendingIntent playIntent = PendingIntent.getService(this, 0,
                    MediaPlayUtil.getIntent(this, RESUME), PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.play, playIntent);
            views.setImageViewResource(R.id.play, R.mipmap.notification_play);
        }
    }

    /** 关闭通知栏 */
    private void collapseStatusBar(Context context) {
        // Same reflection as collapseStatusBar() but through the given Context; every failure is
        // printed and ignored.
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            if (statusBarService != null) {
                Method collapse = null;
                if (Build.VERSION.SDK_INT <= 16) {
                    collapse = statusbarManager.getMethod("collapse");
                } else {
                    collapse = statusbarManager.getMethod("collapsePanels");
                }
                collapse.setAccessible(true);
                collapse.invoke(statusBarService);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the controller and audio focus, and unregisters the call listener and both
        // receivers registered in onCreate.
        mediaPlayerController.destroy();
        mAudioManager.abandonAudioFocus(afChangeListener);
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        if (mediaReceiver != null) {
            LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(mediaReceiver);
        }
        unregisterReceiver(mNetWordBroadcast);
        // Removes the notification in case playback had not stopped first.
        stopForeground(true);
    }

    private MediaSessionCompat mMediaSessionCompat;
    /**
     * 初始化MediaSession
     */
    private void initMediaSession() {
        ComponentName mComponentName;//组件名，广播接收者的包名+类名
        PendingIntent mPendingIntent;//延迟启动广播接收者
        // The session needs a media-button receiver component, plus a PendingIntent that
        // broadcasts ACTION_MEDIA_BUTTON.
        mComponentName = new ComponentName(getPackageName(), MediaControllerReceiver.class.getName());
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mPendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mMediaSessionCompat = new MediaSessionCompat(this.getApplicationContext(), MediaControllerReceiver.class.getSimpleName(), mComponentName, mPendingIntent);
        if (mMediaSessionCompat != null) {
            // Declares that the session handles media buttons and transport controls, with
            // MediaSessionCallback receiving them.
            mMediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                    | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            mMediaSessionCompat.setCallback(new MediaSessionCallback(this.getApplicationContext()));
            // Starts in STATE_NONE with an unknown position and speed 1.
            PlaybackStateCompat mPlaybackState = new PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_NONE, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1)
                    .build();

            mMediaSessionCompat.setPlaybackState(mPlaybackState);
            mMediaSessionCompat.setActive(true);
            // MediaBrowserServiceCompat needs the session token set; it is done here in onCreate.
            setSessionToken(mMediaSessionCompat.getSessionToken());
        }
    }

    private void initMediaReceiver() {
        // The null check keeps the receiver from being registered twice; onDestroy unregisters it.
        if (mediaReceiver == null) {
            mediaReceiver = new MediaControllerReceiver();
            LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(mediaReceiver, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
        }
    }

    private MediaControllerReceiver mediaReceiver;
    private NetWordBroadcast mNetWordBroadcast;
    private AudioManager mAudioManager;

    /**
     * Shared by setNotification and the delayed image callback, which rebuilds whatever builder
     * this field holds when it runs.
     */
    NotificationCompat.Builder mBuilder;

    class NetWordBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:

                    // Reads the playing item through MediaPlayUtil, not the service field. When
                    // its play state is 1 and Wi-Fi is unavailable, playback is paused and an
                    // activity is opened for this URI. The new-task flag is required because the
                    // receiver's context is not an activity.
                    IMediaBean playing = MediaPlayUtil.getInstance(context).getPlaying();
                    if (playing != null) {
                        if (playing.getPlayState() == 1) {
                            if (!NetworkUtil.isWifiAvailable(context)) {
                                MediaPlayUtil.getInstance(context).pausePlay();
                                Intent openTenYueApp = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("tengyue://netword"));
                                openTenYueApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(openTenYueApp);
                            }
                        }
                    }

                    break;
            }
        }
    }
}
