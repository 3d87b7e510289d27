/*
 * Live-show variant of the article web page that adds, after the parent's setup, bridge handlers
 * the page calls to open a Gensee or Polyv live player and to subscribe to a live show. Each
 * handler first checks for a login user, then parses the JSON payload. It then either starts
 * LiveActivity and reports the watch to the presenter, or passes the subscription and its bridge
 * callback to the presenter. The presenter is created in init only for a logged-in user.
 * startPlayGensee reloads the page with the user's nickname and a k value added to the query.
 */
package com.veldevia.app.ui.article;

import android.net.Uri;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.SimpleBridgeHandler;
import com.veldevia.app.ui.live.LiveActivity;
import com.veldevia.dao.user.UserBean;
import com.veldevia.lib.base.utils.LoginUtil;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.user.dao.UserDaoHelper;

import org.json.JSONObject;

public class ArticleLiveDetailWebActivity extends ArticleDetailWebActivity implements IArticleLiveDetailView {
    /**
     * Null until init finds a login user; each handler below calls it only after its own login
     * check.
     */
    IArticleLiveDetailPresenter presenter;

    @Override
    protected void init() {
        super.init();

        // Without a login user the parent init has already opened the login screen and closed
        // this page, so presenter stays null.
        if (!UserDaoHelper.getInstance().hasLoginUser()) {
            //没有用户登录
            return;
        }

        presenter = new ArticleLiveDetailWebPresenterImpl(this);
    }

    /**
     * Holds the k value from the latest startPlayGensee call.
     */
    String kvalue = null;

    @Override
    protected void beforeLoadUrl() {
        super.beforeLoadUrl();
        // These handlers are registered after the parent's beforeLoadUrl has run.
        registerGenseeLiveByNative();
        registerBindPhoneByNative();
        registerSubscribeLiveShowByNative();
        registerPolyvLiveByNative();
    }

    @Override
    public void startPlayGensee(ArticleEventBean bean, String kvalue) {
        this.kvalue = kvalue;
        UserBean user = UserDaoHelper.getInstance().getLoginUser();
        // The joiner depends on whether the URL already has a query: page?id=5 becomes
        // page?id=5&nickname=...&k=..., while page becomes page?nickname=...&k=....
        String tmp = bean.getUrl();
        //url点击事件传入参数
        if (tmp.indexOf("?") > -1)
            tmp += "&";
        else
            tmp += "?";

        // Both values are URI-encoded, so a space or & in a nickname cannot split the query.
        mWebView.loadUrl(tmp + "nickname=" + Uri.encode(user.getNickname()) + "&k=" + Uri.encode(kvalue));
    }

    /**
     * 注册直播播放视频
     */
    public void registerGenseeLiveByNative() {
        ((BridgeWebView) mWebView).registerHandler("playGenseeLive", new SimpleBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                // This handler opens login but leaves the page open.
                if (!UserDaoHelper.getInstance().hasLoginUser()) {
                    //没有用户登录
                    LoginUtil.startLoginActivity(mContext);
                    return;
                }
                try {
                    // getString throws for a missing number, join_pwd or liveshow_id, and the
                    // catch then skips both the player and the watch tracking. title and share are
                    // read with optString, which gives an empty string when the key is absent.
                    JSONObject object = new JSONObject(data);
                    // Music playing through the plugin is paused before the live player opens.
                    if (PluginsManager.getMusic() != null) {
                        PluginsManager.getMusic().pausePlay(mContext);
                    }
                    LiveActivity.Companion.startGensee(mContext,
                            ViewLiveRequestCode,
                            object.getString("number"),
                            "training",
                            object.getString("join_pwd"),
                            null,
                            TextUtils.isEmpty(object.optString("title")) ? "" : object.optString("title"),
                            object.optString("share"),
                            object.getString("liveshow_id"));

                    //观看直播、回放事件注册
                    presenter.trackLiveWatchEvent(object.getString("liveshow_id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 注册直播播放视频
     */
    public void registerPolyvLiveByNative() {
        ((BridgeWebView) mWebView).registerHandler("playPolyvLive", new SimpleBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                // Unlike the other two handlers, this one also closes the page after opening
                // login.
                if (!UserDaoHelper.getInstance().hasLoginUser()) {
                    //没有用户登录
                    LoginUtil.startLoginActivity(mContext);
                    finish();
                    return;
                }
                try {
                    JSONObject object = new JSONObject(data);
                    if (PluginsManager.getMusic() != null) {
                        PluginsManager.getMusic().pausePlay(mContext);
                    }
                    // userId, channelId and liveshow_id are required; if any is missing, getString
                    // throws into the catch before anything starts.
                    LiveActivity.Companion.start(mContext,
                            ViewLiveRequestCode,
                            object.getString("userId"),
                            object.getString("channelId"),
                            TextUtils.isEmpty(object.optString("title")) ? "" : object.optString("title"),
                            object.optString("share"),
                            object.getString("liveshow_id"));

                    //观看直播、回放事件注册
                    presenter.trackLiveWatchEvent(object.getString("liveshow_id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void registerSubscribeLiveShowByNative() {
        ((BridgeWebView) mWebView).registerHandler("subscribeLiveShow", new SimpleBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                if (!UserDaoHelper.getInstance().hasLoginUser()) {
                    //没有用户登录
                    LoginUtil.startLoginActivity(mContext);
                    return;
                }

                try {
                    JSONObject object = new JSONObject(data);
                    // The bridge callback is passed along so the presenter can answer the page
                    // once the subscription succeeds.
                    presenter.subscribeLiveShow(object.getString("liveId"), function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
