/*
 * Shows the consent screen for a request passed in as the bean extra and, when the user submits,
 * asks the presenter for a code. On success it records an analytics event and returns the result
 * bean to the caller with RESULT_OK; the web activity then turns that result into a redirect.
 */
package com.veldevia.lib.oauth.oauth;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.veldevia.base.ui.BaseActivity;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.oauth.R;
import com.veldevia.lib.oauth.R2;
import com.veldevia.lib.oauth.bean.OAuthCodeResponseBean;
import com.veldevia.lib.oauth.bean.OAuthCodeResultBean;

/**
 * 授权页面
 */
public class OAuthActivity extends BaseActivity implements OAuthContract.View {
    OAuthCodeResponseBean bean;

    private OAuthContract.Presenter mPresenter;

    @Override
    protected void init() {
        // Without the request extra there is nothing to authorize, so the screen closes before the
        // presenter is created.
        if (!getIntent().hasExtra("bean")) {
            finish();
            return;
        }
        mPresenter = new OAuthPresenterImpl(this);
        bean = (OAuthCodeResponseBean) getIntent().getSerializableExtra("bean");
    }

    @OnClick(R2.id.submit)
    public void onSubmitClick(View view) {
        mPresenter.getCode(bean);
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_oauth;
    }

    /**
     * Starts this screen for a result, so the caller's onActivityResult receives the code under
     * requestCode.
     */
    public static void start(Context context, int requestCode, OAuthCodeResponseBean bean) {
        new ActivityBuilder(context, OAuthActivity.class).extra("bean", bean).startForResult(requestCode);
    }

    @Override
    public void onGetCodeSuccess(OAuthCodeResultBean bean) {
        AnalyticsUtil.track("author_used");
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public String getTrackScreenName() {
        return "授权界面";
    }

    @Override
    public boolean needTrackAppViewScreen() {
        return true;
    }
}
