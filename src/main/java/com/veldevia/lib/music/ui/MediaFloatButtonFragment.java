/*
 * Fragment that shows a floating round button with the current author photo, a circular progress
 * ring and a play icon. It gets playing state from the music plugin when it initialises or
 * resumes, and from IMediaBean events on the event bus; both paths feed initUI, which updates the
 * views on the avatar's message queue. The button is shown for any play state other than 3 and
 * hidden for state 3, with a 200 ms scale animation either way. ScrollSwipeBroadcastReceiver hides
 * it on a swipe up and sets mIsScrollSwipeControl, which keeps later updates from showing it until
 * another broadcast clears the flag. Tapping opens the player for logged-in users, and the close
 * button starts the player service with a stop intent.
 */
package com.veldevia.lib.music.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.base.ui.BaseFragment;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.base.widget.CircularProgressBar;
import com.veldevia.lib.base.utils.LoginUtil;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.imageloader.SimpleImageView;
import com.veldevia.lib.music.R;
import com.veldevia.lib.music.common.service.MediaPlayUtil;
import com.veldevia.lib.third.common.media.IMediaBean;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.user.dao.UserDaoHelper;

import org.greenrobot.eventbus.Subscribe;

/**
 * 悬浮播放按钮
 */
public class MediaFloatButtonFragment extends BaseFragment {
    @Override
    protected int layoutRes() {
        return R.layout.media_float_layout_content;
    }

    @BindView(R.id.media_float_btn)
    View mMediaFloatBtn;
    @BindView(R.id.avatar)
    SimpleImageView mAvatar;
    @BindView(R.id.media_float_progress)
    CircularProgressBar mMediaFloatProgress;
    @BindView(R.id.media_float_play_icon)
    View mMediaFloatPlayIcon;

    /**
     * Also runs from onResume, so coming back to the screen reads the playing item again. With no
     * music plugin, visibility is left as it is. If nothing is playing or the state is 3, the
     * button is hidden at once without animation.
     */
    @Override
    public void init() {

        if (PluginsManager.getMusic() != null) {
            IMediaBean playing = PluginsManager.getMusic().getPlaying(mContext);
            if (playing != null && playing.getPlayState() != 3) {
                initUI(playing);
            } else {
                mMediaFloatBtn.setVisibility(View.GONE);
            }
        }
        // Makes the fragment root transparent so that only the button shows over the host screen.
        getRootView().setBackgroundResource(R.color.transparent);
    }

    /**
     * Receives IMediaBean events from the event bus, for which needEventBus below returns true.
     */
    @Subscribe
    public void onEvent(IMediaBean bean) {
        initUI(bean);
    }

    private void initUI(IMediaBean playing) {
        // Posting to the avatar view runs the updates on the UI thread's queue, so this can be
        // called from event delivery threads; playing is captured and read later.
        mAvatar.post(() -> {
            ImageLoaderUtil.displayImage(playing.getAuthor_photo() + "@150w", mAvatar);

            if (playing.getPosition() > 0 && playing.getMaxDuration() > 0) {
                // Ring value is position as a truncated percentage of duration: position 45000 of
                // 180000 gives 0.25 × 100 = 25. Double division is used because integer division
                // would give 0 for any position below the duration. A second value comes from
                // getPercent.
                mMediaFloatProgress.setProgressValue((int) (Double.valueOf(playing.getPosition()) / Double.valueOf(playing.getMaxDuration()) * 100));
                mMediaFloatProgress.setProgressValue2(playing.getPercent());
            } else {
                mMediaFloatProgress.setProgressValue(0);
            }

            if (playing.getPlayState() != 3) {
                // While a swipe up has hidden the button, play updates leave it hidden.
                if (!mIsScrollSwipeControl) {
                    showBtn();
                }
            } else {
                hideBtn();
            }

            // The play icon shows only when the item is not playing, loading or about to start.
            if (playing.isPlayingOrLoadingOrWillStart()) {
                mMediaFloatPlayIcon.setVisibility(View.GONE);
            } else {
                mMediaFloatPlayIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showBtn() {
        // Acts only from GONE, so repeated calls while the button is visible do nothing. The
        // button grows from 0.2 to full size around its own centre.
        if (mMediaFloatBtn != null && mMediaFloatBtn.getVisibility() == View.GONE) {
            mMediaFloatBtn.setVisibility(View.VISIBLE);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200);
            mMediaFloatBtn.startAnimation(scaleAnimation);
        }
    }

    private void hideBtn() {
        // Acts only while the button is visible. Visibility becomes GONE only at the end of the
        // animation, so a second call during the 200 ms starts another shrink.
        if (mMediaFloatBtn != null && mMediaFloatBtn.getVisibility() == View.VISIBLE) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mMediaFloatBtn.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mMediaFloatBtn.startAnimation(scaleAnimation);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        init();

    }

    /**
     * Users with no login are sent to the login screen instead of the player.
     */
    @OnClick(R.id.media_float_btn)
    public void onMediaFloatBtnClick(View view) {
        if (!UserDaoHelper.getInstance().hasLoginUser()) {
            LoginUtil.startLoginActivity(mContext);
            return;
        }
        new ActivityBuilder(view.getContext(), MediaPlayerActivity.class)
                .start();
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a view that has already been unbound; any running scale animation
        // is cleared.
        if (mMediaFloatBtn != null)
            mMediaFloatBtn.clearAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.media_float_close_btn)
    public void onMediaFloatCloseBtnClick(View view) {
        // Starts the player service with an intent built from this stop action string instead of
        // calling the player directly.
        getContext().startService(MediaPlayUtil.getIntent(getContext(), "com.veldevia.lib.music.common.service.MediaPlayerService.stop"));
    }


    @Override
    protected boolean isMatchParent() {
        return false;
    }

    /**
     * Written by ScrollSwipeBroadcastReceiver and read by initUI to keep the button hidden after a
     * swipe up.
     */
    boolean mIsScrollSwipeControl = false;

    /**
     * Registered for each activity by the lifecycle hook. It holds the fragment it was created
     * with, not whichever fragment is current later.
     */
    static class ScrollSwipeBroadcastReceiver extends BroadcastReceiver {

        MediaFloatButtonFragment mMediaFloatButtonFragment;

        public ScrollSwipeBroadcastReceiver(MediaFloatButtonFragment mediaFloatButtonFragment) {
            mMediaFloatButtonFragment = mediaFloatButtonFragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PluginsManager.getMusic() != null) {
                IMediaBean playing = PluginsManager.getMusic().getPlaying(context);
                if (playing != null) {
                    // A swipe up hides the button whenever there is a playing item. Otherwise the
                    // button is shown again only for a state other than 3; a broadcast with state
                    // 3 changes nothing and leaves the flag as it was.
                    if (intent.getBooleanExtra("swipeUp", false)) {
                        mMediaFloatButtonFragment.mIsScrollSwipeControl = true;
                        mMediaFloatButtonFragment.hideBtn();
                    } else if (playing.getPlayState() != 3) {
                        mMediaFloatButtonFragment.mIsScrollSwipeControl = false;
                        mMediaFloatButtonFragment.showBtn();
                    }
                }
            }
        }
    }

}
