/*
 * Activity lifecycle hook that adds the floating play button to each BaseActivity when it is
 * created. Activities marked IMediaGlobalHide get no button, and those also marked
 * IMediaGlobalDisable pause the music plugin. Other activities get the float layout inflated into
 * their root view, with its bottom margin adjusted when they implement IMediaGlobalController, and
 * a new MediaFloatButtonFragment placed in it. A broadcast receiver for each activity lets scroll
 * and swipe events show or hide the button. The receiver is stored in a map keyed by activity and
 * is unregistered and removed again in onDestroy.
 */
package com.veldevia.lib.music.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.veldevia.base.ui.BaseActivity;
import com.veldevia.base.ui.BaseActivityImpl;
import com.veldevia.base.util.image.ImageUtil;
import com.veldevia.lib.base.interfaces.media.IMediaGlobalController;
import com.veldevia.lib.base.interfaces.media.IMediaGlobalDisable;
import com.veldevia.lib.base.interfaces.media.IMediaGlobalHide;
import com.veldevia.lib.music.R;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 悬浮播放按钮
 */
public class MediaActivityImpl extends BaseActivityImpl.OnBaseActivityLifeAdapter {
    @Override
    public String getTag() {
        return "media_global";
    }

    /**
     * Tag used both to remove earlier float fragments and to add the new one, so the two uses must
     * match.
     */
    private static final String MEDIA_FRAGMENT_TAG = "media_fragment_tag";

    /**
     * Holds one receiver for each live activity. Entries are added in onCreate and removed in
     * onDestroy, so each activity stays referenced from here between those two calls.
     */
    Map<Activity, MediaFloatButtonFragment.ScrollSwipeBroadcastReceiver> broadcastReceiverMap = new HashMap<>();

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        // Activities that are not BaseActivity are skipped entirely and get no receiver, so
        // onDestroy finds nothing to unregister for them.
        if (activity instanceof BaseActivity) {
            if (activity instanceof IMediaGlobalHide) {
                // Screens that are both hidden and disabled stop playback when they open, while
                // hidden-only screens just skip the button. Both return before any view or
                // receiver is created.
                if (activity instanceof IMediaGlobalDisable) {
                    if (PluginsManager.getMusic() != null) {
                        PluginsManager.getMusic().pausePlay(activity);
                    }
                }
                return;
            }
            BaseActivity baseActivity = (BaseActivity) activity;
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            // Because attachToRoot is true, the layout is added to the root view and the root is
            // returned, which is why the float layout is looked up by id inside it below.
            View _view = layoutInflater.inflate(R.layout.media_float_layout, (ViewGroup) baseActivity.getRootView(), true);

            if (activity instanceof IMediaGlobalController) {
                IMediaGlobalController iMediaGlobalController = (IMediaGlobalController) activity;
                ViewGroup.LayoutParams params = _view.findViewById(R.id.media_float_layout).getLayoutParams();
                int bottomMargin = iMediaGlobalController.bottomMargin();
                // bottomMargin() is treated as dp and converted to pixels. Only RelativeLayout and
                // FrameLayout params are changed; params of any other type keep their margin.
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams _params = (RelativeLayout.LayoutParams) params;
                    _params.bottomMargin = ImageUtil.dip2px(activity, bottomMargin);
                } else if (params instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams _params = (FrameLayout.LayoutParams) params;
                    _params.bottomMargin = ImageUtil.dip2px(activity, bottomMargin);
                }
                _view.findViewById(R.id.media_float_layout).setLayoutParams(params);
            }

            // Removes any earlier float fragment with this tag before adding the new one, so the
            // activity does not end up with two.
            Utils.removeAllFragment(baseActivity, MEDIA_FRAGMENT_TAG);

            MediaFloatButtonFragment fragment = new MediaFloatButtonFragment();
            // commitAllowingStateLoss lets the transaction run even after the activity state has
            // been saved, at the cost of the fragment not being restored from that state.
            baseActivity.getSupportFragmentManager().beginTransaction().replace(R.id.media_float_layout, fragment, MEDIA_FRAGMENT_TAG).commitAllowingStateLoss();

            try {
                MediaFloatButtonFragment.ScrollSwipeBroadcastReceiver broadcastReceiver = new MediaFloatButtonFragment.ScrollSwipeBroadcastReceiver(fragment);
                // The action string must match what the senders broadcast. If registration throws,
                // the exception is printed and the receiver is not stored, so onDestroy will not
                // try to unregister it.
                activity.registerReceiver(broadcastReceiver, new IntentFilter("com.veldevia.lib.music.ui.MediaFloatButtonFragment.ScrollSwipeBroadcastReceiver"));
                broadcastReceiverMap.put(activity, broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        try {
            // Only activities that received a receiver in onCreate are in the map. Unregistering
            // happens before the entry is removed, so if unregistering throws, the entry stays.
            if (broadcastReceiverMap.containsKey(activity)) {
                activity.unregisterReceiver(broadcastReceiverMap.get(activity));
                broadcastReceiverMap.remove(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
