package com.veldevia.app.ui.setting;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.veldevia.app.R;
import com.veldevia.base.ui.BaseActivity;
import com.veldevia.lib.third.inter.IFeedBack;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.Utils;

/**
 * Feedback screen: hosts the feedback plugin's fragment. Where the plugin gives no fragment it
 * opens the plugin's own feedback page and closes; without the plugin it just closes.
 */
public class FeedBackActivity extends BaseActivity {

    @Override
    protected int layoutRes() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        IFeedBack feedBack = PluginsManager.getFeedBack();
        if (feedBack == null) {
            finish();
            return;
        }
        feedBack.init((Application) getApplicationContext(),
                Utils.getMetaValue(this, "BAICHUAN_APPKEY"),
                Utils.getMetaValue(this, "BAICHUAN_APPSECRET"));
        Fragment fragment = feedBack.getFeedBackFragment();
        if (fragment == null) {
            feedBack.openFeedBackActivity();
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.feedback_container, fragment)
                .commitAllowingStateLoss();
    }
}
