/*
 * Gives app code one process-wide entry point for controlling MediaPlayerService and reading its
 * state. The singleton binds to the service on creation, and again from most public calls while no
 * service interface is held. Once connected, it registers a Binder callback through which the
 * service pushes beans to EventBus, start events to an optional listener, and a registration
 * signal. Commands are wrapped as actions that run at once when connected, or are queued and
 * replayed in order when registration succeeds. Commands reach the service as startService
 * intents, while queries go straight through the AIDL interface and return defaults when unbound.
 */
package com.veldevia.lib.music.common.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.veldevia.lib.music.IMediaDataAidlInterface;
import com.veldevia.lib.music.common.bean.ServiceMediaBean;
import com.veldevia.lib.third.common.media.IMediaBean;
import com.veldevia.lib.third.common.media.IMediaPlayUtilCallBack;
import com.veldevia.lib.util.ACache;
import com.veldevia.lib.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MediaPlayUtil implements ServiceConnection {
    /**
     * A deferred command. Whoever runs it catches and logs its exception, so one failing action
     * does not stop the others.
     */
    interface InitCallBack {
        void callBack() throws Exception;
    }

    /**
     * volatile, so the double-checked lock in getInstance never hands out a partly built object.
     */
    private volatile static MediaPlayUtil instance;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected. pushCallBack and every
     * query use this field to decide whether to act now or to queue or return a default.
     */
    private IMediaDataAidlInterface mService;

    public static MediaPlayUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (MediaPlayUtil.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later contexts passed to
                    // getInstance are ignored.
                    instance = new MediaPlayUtil(context);
                }
            }
        }
        return instance;
    }

    private IMediaPlayUtilCallBack utilCallBack;

    public void setUtilCallBack(IMediaPlayUtilCallBack utilCallBack) {
        this.utilCallBack = utilCallBack;
    }

    private MediaPlayUtil(Context context) {
        // The application context keeps the singleton from holding an Activity, and bindService
        // and startService use it later.
        mContext = context.getApplicationContext();
        checkService();
    }

    private Context mContext;

    private void checkService() {
        // Binding is skipped while a service interface is held. Before the first connection
        // arrives, each call issues another bindService request with the same connection.
        if (mService == null) {
            LogUtil.d("checkService");
            Intent service = new Intent();
            // The service is found by this action, limited to this app's package by setPackage.
            service.setAction("com.veldevia.lib.music.common.service.MediaPlayerService.aidl");
            service.setPackage(mContext.getPackageName());
            mContext.getApplicationContext().bindService(service, this, Context.BIND_AUTO_CREATE);
        }
    }

    private final IRemoteCallBack.Stub mCallBack = new IRemoteCallBack.Stub() {
        @Override
        public void post(ServiceMediaBean event) throws RemoteException {
            // Rebroadcasts every bean the service sends to EventBus subscribers in this process.
            EventBus.getDefault().post(event);
        }

        @Override
        public void onStart(ServiceMediaBean event) throws RemoteException {
            if (utilCallBack != null) {
                utilCallBack.onStart(event);
            }
        }

        @Override
        public void onRegisterSuccess() {
            // Run the actions queued while the service was not yet connected
            List<InitCallBack> removeList = new ArrayList<>();
            // Actions are collected in removeList and removed only after the loop, so indexes stay
            // stable while iterating. Each action is dropped whether it succeeded or threw.
            for (int i = 0; i < callBacks.size(); i++) {
                try {
                    callBacks.get(i).callBack();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                removeList.add(callBacks.get(i));
            }
            callBacks.removeAll(removeList);
        }
    };

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            mService = IMediaDataAidlInterface.Stub.asInterface(service);
            LogUtil.d("onServiceConnected");
            // Queued commands are not run here. They wait until the service answers this
            // registration with onRegisterSuccess.
            mService.registerCallback(mCallBack);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        try {
            // Clearing mService makes later commands queue again and queries return defaults until
            // a new connection arrives.
            mService.unregisterCallback(mCallBack);
            mService = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Commands waiting for the service. pushCallBack fills this list while unbound, and
     * onRegisterSuccess drains it.
     */
    List<InitCallBack> callBacks = new ArrayList<>();

    public void startPlay(String sources,final int defaultIndex) {
        checkService();
        pushCallBack(new InitCallBack() {
            @Override
            public void callBack() throws Exception {
                // The source list does not travel in the intent. startSourceService caches it in
                // ACache, and the intent carries only defaultIndex.
                startSourceService(sources, defaultIndex, mContext, "com.veldevia.lib.music.common.service.MediaPlayerService.play");
            }
        });
    }

    public void setSource(String sources) {
        checkService();
        pushCallBack(new InitCallBack() {
            @Override
            public void callBack() throws Exception {
                // Passing -1 leaves defaultIndex out of the intent, so only the cached sources
                // change.
                startSourceService(sources, -1, mContext, "com.veldevia.lib.music.common.service.MediaPlayerService.setsources");
            }
        });
    }

    /**
     * defaultIndex is added only when it is 0 or more; for example, startPlay(list, 2) sends
     * defaultIndex 2, while -1 sends nothing. A null sources value, as passed by nextPlay and
     * prevPlay, skips both the cache write and the index.
     */
    private void startSourceService(String sources, int defaultIndex, Context context, String func) {
        Intent intent = getIntent(context, func);
        if (sources != null) {
            if (defaultIndex > -1) {
                intent.putExtra("defaultIndex", defaultIndex);
            }
            // The cache is written before startService is called for this command.
            ACache.get(context).put("MediaPlayerServiceCache", sources);

        }
        context.startService(intent);
    }

    public void stopPlay() {
        checkService();
        pushCallBack(new InitCallBack() {
            @Override
            public void callBack() throws Exception {
                startService(mContext, "com.veldevia.lib.music.common.service.MediaPlayerService.stop");
            }
        });
    }

    @NonNull
    public static Intent getIntent(Context context, String func) {
        // Targets MediaPlayerService explicitly; the action string carries the command name.
        Intent intent = new Intent(context, MediaPlayerService.class);
        intent.setAction(func);
        return intent;
    }

    public void pausePlay() {
        checkService();
        pushCallBack(new InitCallBack() {
            @Override
            public void callBack() throws Exception {
                startService(mContext, "com.veldevia.lib.music.common.service.MediaPlayerService.pause");
            }
        });
    }

    public void resumePlay() {
        checkService();
        pushCallBack(new InitCallBack() {
            @Override
            public void callBack() throws Exception {
                startService(mContext, "com.veldevia.lib.music.common.service.MediaPlayerService.resume");
            }
        });
    }

    public void seekTo(final int position) {
        checkService();
        // The position is captured when seekTo is called and sent as the "position" extra whenever
        // the action runs, possibly only after the connection is made.
        pushCallBack(()->{
            Intent intent = getIntent(mContext, "com.veldevia.lib.music.common.service.MediaPlayerService.seekto");
            intent.putExtra("position", position);
            mContext.startService(intent);
        });
    }

    private void startService(Context context, String func) {
        context.startService(getIntent(context, func));
    }

    public void nextPlay() {
        checkService();
        pushCallBack(()->{
            startSourceService(null, -1, mContext, "com.veldevia.lib.music.common.service.MediaPlayerService.next");

        });
    }

    public void prevPlay() {
        checkService();
        pushCallBack(()->{
            startSourceService(null, -1, mContext, "com.veldevia.lib.music.common.service.MediaPlayerService.prev");

        });
    }

    /**
     * Answers synchronously over AIDL and never queues. Returns 0 while unbound or after a
     * RemoteException, which is the stopped value in the controller's state contract.
     */
    public int getPlayState() {
        checkService();
        try {
            if (mService != null) {
                return mService.getPlayState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public IMediaBean getPlaying() {
        checkService();
        try {
            if (mService != null) {
                return mService.getPlaying();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getSource() {
        checkService();
        try {
            if (mService != null) {
                return mService.getSource();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other queries, this method and hasPrev do not call checkService, so they never
     * start a bind; they return false until connected.
     */
    public boolean hasNext() {
        try {
            if (mService != null) {
                return mService.hasNext();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean hasPrev() {
        try {
            if (mService != null) {
                return mService.hasPrev();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setFavoriteState(IMediaBean bean) {
        checkService();
        pushCallBack(new InitCallBack() {
            @Override
            public void callBack() throws Exception {
                try {
                    if (mService != null) {
                        // A bean that is not a ServiceMediaBean makes this cast throw
                        // ClassCastException, which the surrounding catch logs.
                        mService.setMediaFavoriteState((ServiceMediaBean) bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Dispatch point for every command. It runs the command immediately while a service interface
     * is held, and otherwise appends it to callBacks for onRegisterSuccess to replay.
     */
    private void pushCallBack(InitCallBack callBack) {
        if (mService != null) {
            try {
                callBack.callBack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            callBacks.add(callBack);
        }
    }
}
