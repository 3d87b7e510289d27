/*
 * Lets a bridged web page start an OAuth authorization, then reloads the page at its redirect URI
 * with the granted code. A page call to the authorizeFromWeb handler is parsed into mOAuthBean.
 * Requests with no scope go straight to the presenter. Scoped requests need a logged-in user with
 * a complete profile: they pass through VerifyUserInfoActivity if details are missing, then
 * OAuthActivity for consent. Every path that yields a code ends in onActivityResult under
 * OAuth_REQUEST_CODE, which builds and loads the redirect URL.
 */
package com.veldevia.lib.oauth.base;

import android.content.Intent;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.SimpleBridgeHandler;
import com.veldevia.base.ui.BaseBridgeWebViewActivity;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.dao.user.UserBean;
import com.veldevia.lib.base.utils.LoginUtil;
import com.veldevia.lib.oauth.R;
import com.veldevia.lib.oauth.bean.OAuthCodeResponseBean;
import com.veldevia.lib.oauth.bean.OAuthCodeResultBean;
import com.veldevia.lib.oauth.oauth.OAuthActivity;
import com.veldevia.lib.oauth.oauth.OAuthContract;
import com.veldevia.lib.oauth.oauth.OAuthPresenterImpl;
import com.veldevia.lib.oauth.user.VerifyUserInfoActivity;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.lib.util.Utils;
import com.veldevia.user.dao.UserDaoHelper;

public abstract class BaseVeldeviaOauthWebActivity extends BaseBridgeWebViewActivity implements OAuthContract.View {
    private static final int OAuth_REQUEST_CODE = 30002;

    private static final int OAuth_USER_INFO_REQUEST_CODE = 30001;

    private OAuthContract.Presenter mOAuthPresenter;

    @Override
    protected void init() {
        // The presenter is assigned before super.init() runs, so anything the base setup triggers
        // already finds it set.
        mOAuthPresenter = new OAuthPresenterImpl(this);
        super.init();
        getToolbar().setNavigationIcon(R.mipmap.close_normal);
    }

    /**
     * Request from the last bridge call. onActivityResult reads it again when the profile step
     * returns, so it has to outlive the handler call.
     */
    private OAuthCodeResponseBean mOAuthBean;

    @Override
    protected void beforeLoadUrl() {
        super.beforeLoadUrl();
        // With no URL the bridge handler is not registered at all.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        registerHandler();
    }

    protected void registerHandler() {
        ((BridgeWebView) mWebView).registerHandler("authorizeFromWeb", new SimpleBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                try {
                    mOAuthBean = GsonUtil.jsonToBean(data, OAuthCodeResponseBean.class);
                    if (TextUtils.isEmpty(mOAuthBean.getScope())) {// 无 scope 时不检查登录和资料是否完整，直接获取 code
                        mOAuthPresenter.getCode(mOAuthBean);
                    } else {
                        UserBean loginBean = UserDaoHelper.getInstance().getLoginUser();
                        if (loginBean != null) {
                            // The profile counts as complete only when mobile and school name are
                            // non-empty and the school scale and address lists have entries.
                            if (!TextUtils.isEmpty(loginBean.getMobile()) && !TextUtils.isEmpty(loginBean.getSchool_name())
                                    && !Utils.isEmptyList(loginBean.getSchoolScale())
                                    && !Utils.isEmptyList(loginBean.getAddress())) {
                                OAuthActivity.start(mContext, OAuth_REQUEST_CODE, mOAuthBean);
                            } else {
                                new ActivityBuilder(mContext, VerifyUserInfoActivity.class)
                                        .startForResult(OAuth_USER_INFO_REQUEST_CODE);
                            }
                        } else {
                            LoginUtil.startLoginActivity(mContext);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case OAuth_USER_INFO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    OAuthActivity.start(mContext, OAuth_REQUEST_CODE, mOAuthBean);
                }
                break;
            case OAuth_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    OAuthCodeResultBean bean = (OAuthCodeResultBean) data.getSerializableExtra("bean");
                    String uri = bean.getRedirect_uri();
                    // Picks the separator from the existing query. A redirect cb?a=1 with code X
                    // loads cb?a=1&code=X&request_method=post, while cb alone yields
                    // cb?code=X&request_method=post.
                    uri = uri + (uri.contains("?") ? "&" : "?") + "code=" + bean.getCode() + "&" + "request_method" + "=" + "post";
                    loadUrl(uri);
                }
                break;
        }
    }

    @Override
    public void onGetCodeSuccess(OAuthCodeResultBean bean) {
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        onActivityResult(BaseVeldeviaOauthWebActivity.OAuth_REQUEST_CODE, RESULT_OK, intent);
    }
}
