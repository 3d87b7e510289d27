/*
 * Hands its launching intent to the WeChat API object held by ThirdPartyManager, which calls
 * onResp with the outcome. onResp turns the outcome into a BaseLoginBean on EventBus and then
 * finishes the activity. A successful sign-in first trades its code for the access token and posts
 * from that callback. Other successes, cancels and failures post at once.
 */
package com.veldevia.lib.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.veldevia.lib.share.ThirdPartyManager;
import com.veldevia.lib.share.bean.BaseLoginBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Receives WeChat's answers to sign-in and share requests and posts them as a BaseLoginBean; a
 * sign-in code is first traded for the access token.
 */
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThirdPartyManager.getInstance(this).getWxapi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent calls see the new answer when the activity is
        // reused.
        setIntent(intent);
        ThirdPartyManager.getInstance(this).getWxapi().handleIntent(intent, this);
    }

    /**
     * Requests that WeChat sends to the app are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful sign-in carries a code to trade; a failed sign-in falls to the cancel
        // or fail branches like any share.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            // The result is posted from the callback, so SUCCESS carries the token JSON text and
            // FAIL carries no data.
            ThirdPartyManager.getInstance(this).getWxAccessToken(this, ((SendAuth.Resp) resp).code,
                    new ThirdPartyManager.IWxAccessTokenCallBack() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            EventBus.getDefault().post(new BaseLoginBean(BaseLoginBean.ErrorCode.SUCCESS, jsonObject.toString()));
                        }

                        @Override
                        public void onFail() {
                            EventBus.getDefault().post(new BaseLoginBean(BaseLoginBean.ErrorCode.FAIL, null));
                        }
                    });
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new BaseLoginBean(BaseLoginBean.ErrorCode.SUCCESS, null));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            EventBus.getDefault().post(new BaseLoginBean(BaseLoginBean.ErrorCode.CANCEL, null));
        } else {
            EventBus.getDefault().post(new BaseLoginBean(BaseLoginBean.ErrorCode.FAIL, resp.errStr));
        }
        // Runs in every branch, without waiting for the token callback.
        finish();
    }
}
