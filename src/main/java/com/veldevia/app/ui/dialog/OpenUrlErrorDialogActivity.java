/*
 * Shows the activity_version_low layout with an update button and enables screen-view tracking.
 * Each tap logs click_app_up and starts an update check through CheckUpdatePresenter. init does
 * nothing.
 */
package com.veldevia.app.ui.dialog;

import android.view.View;

import butterknife.OnClick;

import com.veldevia.app.R;
import com.veldevia.app.ui.setting.CheckUpdatePresenter;
import com.veldevia.base.ui.BaseActivity;
import com.veldevia.lib.analytics.AnalyticsUtil;

public class OpenUrlErrorDialogActivity extends BaseActivity {


    @Override
    protected int layoutRes() {
        return R.layout.activity_version_low;
    }

    @Override
    public boolean needTrackAppViewScreen() {
        return true;
    }

    @OnClick({R.id.update_btn})
    public void onUpdateBtnClick(View view) {
        AnalyticsUtil.track("click_app_up");
        // A new presenter is built on every tap.
        new CheckUpdatePresenter(this).check(true, false);
    }

    @Override
    protected void init() {

    }
}
