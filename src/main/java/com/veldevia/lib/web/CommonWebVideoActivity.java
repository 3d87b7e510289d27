/*
 * Share-enabled web activity for video pages that follows the sensor into any orientation. In
 * landscape it hides the title bar and goes full screen, and in portrait it restores both.
 */
package com.veldevia.lib.web;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import com.veldevia.lib.util.Utils;
import com.veldevia.lib.web.share.BaseVeldeviaShareWebActivity;

public class CommonWebVideoActivity extends BaseVeldeviaShareWebActivity {
  @Override
  protected void beforeOnCreate() {
    super.beforeOnCreate();
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
  }

  @Override
  protected void beforeLoadUrl() {
    super.beforeLoadUrl();
  }

  @Override
  protected void init() {
    super.init();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Orientations other than portrait and landscape change neither the bar nor the full-screen
    // state.
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      getBarLayout().setVisibility(View.VISIBLE);
      // 恢复非全屏显示
      Utils.quitFullScreen(this);
    }
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      getBarLayout().setVisibility(View.GONE);
      Utils.fullScreenAfterOnCreate(this);
    }
  }

}
