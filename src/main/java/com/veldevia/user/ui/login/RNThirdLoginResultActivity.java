/*
 * A screen with no layout that starts a QQ or WeChat authorization and relays the outcome to the
 * React side as a broadcast event. init parses the JSON "data" extra for loginWay, checks the
 * share plugin and whether the chosen app is installed, and then asks the plugin for a token using
 * a request code. onActivityResult matches that code and parses the returned "data" extra into a
 * params bean. It then sends "onQQResult" or "onWechatResult" with those params, or with an empty
 * map when the result is not OK. When init cannot go on, it finishes; when the chosen app is
 * missing, it first sends the empty-map event if the React plugin exists.
 */
package com.veldevia.user.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.veldevia.base.ui.BaseActivity;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.user.beans.QQParamsBean;
import com.veldevia.user.beans.WXParamsBean;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class RNThirdLoginResultActivity extends BaseActivity {
    /**
     * Starts true and is cleared on the first onResume; later resumes only print to the console.
     */
    AtomicBoolean firstOnResume = new AtomicBoolean(true);
    /**
     * Passed to the share plugin and matched in onActivityResult; the two codes must stay distinct
     * so each result reaches its own branch.
     */
    public static final int QQLoginRequestCode = 101;
    public static final int WXLoginRequestCode = 102;


    @Override
    protected void init() {
        setSwipeBackEnable(false);
        // Without the share plugin no login can start, so the screen closes before reading the
        // extra.
        if (PluginsManager.getShare() == null) {
            finish();
            return;
        }
        // A missing "data" extra closes the screen without sending any event.
        if (getIntent().hasExtra("data")) {
            try {
                JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("data"));
                String loginWay = jsonObject.getString("loginWay");
                // An unknown loginWay starts nothing and leaves the activity open. Data that fails
                // to parse closes the activity.
                switch (loginWay) {
                    case "qq":
                        if (!PluginsManager.getShare().isQQInstalled(getApplicationContext())) {
                            if (PluginsManager.getReact()!=null) {
                                // The listener still gets its result event, carrying an empty map,
                                // when QQ is not installed.
                                PluginsManager.getReact().sendBroadCast(mContext, "onQQResult", new HashMap<>());
                            }
                            finish();
                            return;
                        }
                        PluginsManager.getShare().getQQAccessToken(mContext,QQLoginRequestCode);
                        break;
                    case "wechat":
                        if (!PluginsManager.getShare().isWXInstalled(getApplicationContext())) {
                            if (PluginsManager.getReact()!=null) {
                                PluginsManager.getReact().sendBroadCast(mContext, "onWechatResult", new HashMap<>());
                            }
                            finish();
                            return;
                        }
                        PluginsManager.getShare().getWXAccessToken(mContext,WXLoginRequestCode);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected int layoutRes() {
        // No layout resource is supplied; the screen only brokers the third-party result.
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than the two login codes skip both branches and reach finish below.
        switch (requestCode){
            case QQLoginRequestCode:
                try {
                    if (checkResultCode(resultCode)){
                        // A null result intent throws here; the catch then prints the error and no
                        // event is sent before finishing.
                        QQParamsBean qqParamsBean = new QQParamsBean(data.getStringExtra("data"));
                        if (PluginsManager.getReact()!=null) {
                            PluginsManager.getReact().sendBroadCast(mContext, "onQQResult", qqParamsBean.getParams());
                        }
                    }
                    else {
                        if (PluginsManager.getReact()!=null) {
                            PluginsManager.getReact().sendBroadCast(mContext, "onQQResult", new HashMap<>());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case WXLoginRequestCode:
                try {
                    if (checkResultCode(resultCode)){
                        WXParamsBean wxParamsBean = new WXParamsBean(data.getStringExtra("data"));
                        if (PluginsManager.getReact()!=null) {
                            PluginsManager.getReact().sendBroadCast(mContext, "onWechatResult", wxParamsBean.getParams());
                        }
                    }
                    else {
                        if (PluginsManager.getReact()!=null) {
                            PluginsManager.getReact().sendBroadCast(mContext, "onWechatResult", new HashMap<>());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
        // Runs for every request code, so the screen closes after one result whether or not an
        // event went out.
        finish();
    }

    private boolean checkResultCode(int resultCode){
        // Only RESULT_OK counts as success; a cancelled or any other result takes the empty-map
        // branch.
        return resultCode==Activity.RESULT_OK;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstOnResume.get()) {
            System.out.println("seco");
        }
        firstOnResume.set(false);
    }
}
