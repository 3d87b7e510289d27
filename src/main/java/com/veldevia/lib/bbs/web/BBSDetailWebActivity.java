/*
 * Hosts the web detail page for announcements and posts, and wires three page-side bridge calls to
 * native screens through the presenter. "replyThread" and "favoriteThread" both store the page's
 * callback and raw JSON payload, then ask the presenter to check reply permission. The presenter
 * answers through authSuccess, which opens the reply screen for a result, or authFail, which
 * offers invite and points-guide pages. The reply screen's result either sends the posted item
 * back to the page through the stored callback or keeps a draft in replyCache. A non-empty draft
 * makes the back action ask for confirmation, while "reportThread" is passed straight to the
 * presenter.
 */
package com.veldevia.lib.bbs.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.SimpleBridgeHandler;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.base.utils.H5Url;
import com.veldevia.lib.bbs.operation.ReplyTopicActivity;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.lib.web.CommonWebActivity;
import com.veldevia.lib.web.share.BaseVeldeviaShareWebActivity;

import org.json.JSONObject;

/**
 * Description :
 *  公告/帖子H5详情页
 */

public class BBSDetailWebActivity extends BaseVeldeviaShareWebActivity implements  BBSDetailWebContract.View {

    /**
     * Matched in onActivityResult so that only the reply screen's result is handled there.
     */
    private static final int REPLY_REQUEST_CODE = 10004;

    /**
     * Built in init and kept for the activity's lifetime; it calls back into this view through
     * authSuccess and authFail.
     */
    private BBSDetailWebContract.Presenter mPresenter;

    /**
     * 跳转回复H5接口返回callback
     */
    private CallBackFunction mReplyCallBack;
    /**
     * Raw JSON from the latest reply or favourite bridge call, read later in authSuccess; each
     * call overwrites it, so only the most recent request is acted on.
     */
    private String mReplyPostData;
    /**
     * Draft text handed back when the reply screen is cancelled; while it is non-empty, the back
     * action asks first, and a successful post clears it.
     */
    private String replyCache = null;
    @Override
    protected void init() {
        // The presenter is assigned ahead of super.init(), so it is already set when base
        // initialisation runs.
        mPresenter = new BBSDetailWebPresenterImpl(this);
        super.init();
    }

    @Override
    protected void registerHandler() {
        // Base handlers are registered first, then the three page-specific ones.
        super.registerHandler();
        registerReplyTopic();
        registerReportTopic();
        registerFavoriteTopic();
    }


    /**
     * The favourite call takes the same route as a reply: it stores the callback and payload, and
     * then checks permission.
     */
    private void registerFavoriteTopic() {
        ((BridgeWebView)mWebView).registerHandler("favoriteThread", new SimpleBridgeHandler(){
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                try {
                    // The callback is kept so the result from the reply screen, which arrives
                    // later in onActivityResult, can be sent back to the same page request.
                    mReplyCallBack=function;
                    mReplyPostData = data;
                    mPresenter.checkAuth();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void authSuccess() {
        // With no stored payload, a successful check does nothing.
        if(!TextUtils.isEmpty(mReplyPostData)){
            try {
                JSONObject jsonObject = new JSONObject(mReplyPostData);
                // getString throws when "threadId" is missing, and the catch below then skips
                // opening the reply screen.
                String threadId = jsonObject.getString("threadId");
                // A missing "postId" becomes null, while a missing "postNickName" becomes an empty
                // string through optString's default.
                String postId = jsonObject.optString("postId", null);
                String postNickName = jsonObject.optString("postNickName");
                ReplyTopicActivity.start(mContext, REPLY_REQUEST_CODE, threadId, postId, postNickName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void authFail(String message) {
        // The message is empty when the server simply reported no permission, and it carries the
        // server text for error code 3040; the two buttons open the invite page and the
        // points-rules page in CommonWebActivity.
        DialogUtil.show(mContext, "暂无权限", message, "邀请好友拿40分", "积分获取指南", null,
                (dialog, which) ->
                        new ActivityBuilder(mContext, CommonWebActivity.class)
                                .extra("url", H5Url.INVITE)
                                .start(),
                (dialog, which) ->
                        new ActivityBuilder(mContext, CommonWebActivity.class)
                                .extra("url", H5Url.POINT_RULES)
                                .start());
    }

    /**
     * 评论回复
     */
    private void registerReplyTopic() {
        ((BridgeWebView)mWebView).registerHandler("replyThread", new SimpleBridgeHandler(){
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                try {
                    mReplyCallBack=function;
                    mReplyPostData=data;
                    mPresenter.checkAuth();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 帖子内容举报
     */
    private void registerReportTopic() {
        ((BridgeWebView)mWebView).registerHandler("reportThread", new SimpleBridgeHandler(){
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                try {
                    mPresenter.reportTopic(data, function);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are left to the base class.
        if(requestCode==REPLY_REQUEST_CODE){
            if (resultCode == Activity.RESULT_OK) {
                if(mReplyCallBack!=null){
                    // On success, the reply screen's "bean" extra is serialised with Gson and
                    // passed to the waiting page callback.
                    mReplyCallBack.onCallBack(GsonUtil.ObjectToJson(data.getSerializableExtra("bean")));
                }
                // The draft is cleared after a successful post, so leaving the page no longer asks
                // for confirmation.
                replyCache = null;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // 回调时候判断返回数据实现缓存
                if (data != null && data.hasExtra("cache")) {
                    // The draft is replaced only when a "cache" extra is present; a cancel without
                    // it keeps any earlier draft.
                    replyCache = data.getStringExtra("cache");
                }
            }
        }
    }

    /**
     * Opens this page for the given H5 address, passed as the "url" extra.
     */
    public static void start(Context context, String url) {
        new ActivityBuilder(context, BBSDetailWebActivity.class)
                .extra("url", url)
                .start();
    }

    /**
     * 有未发表的回复缓存时先确认是否退出
     */
    @Override
    public void onBackClick() {
        // Choosing "确定" runs the normal back action, while "再等等" closes the dialog and stays on
        // the page.
        if (!TextUtils.isEmpty(replyCache)) {
            DialogUtil.show(mContext, "是否退出编辑", "有未发表的内容，是否要退出此次编辑", "确定", "再等等", null,
                    (dialog, which) -> super.onBackClick(), (dialog, which) -> {
                    });
        } else {
            super.onBackClick();
        }
    }
}
