/*
 * Shows an article page in a bridge web view and answers page requests to play a video, email a
 * document, preview images, reply and praise. A login is required: init sends the user to login
 * and finishes otherwise. Document and video taps are matched against beans already seen on the
 * page, so an item paid for once skips the score prompt afterwards. Score checks compare the
 * user's score with the item's gold and confirm spending when the remind setting is on. Video
 * purchase and praise go through the presenter. Results from launched screens come back through
 * onActivityResult, either as a praise prompt or as a reply to the page.
 */
package com.veldevia.app.ui.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.SimpleBridgeHandler;
import com.veldevia.app.R;
import com.veldevia.app.ui.article.reply.ReplyArticleActivity;
import com.veldevia.app.ui.live.VodActivity;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.dao.user.UserBean;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.base.utils.GoPraiseDialogUtil;
import com.veldevia.lib.base.utils.LoginUtil;
import com.veldevia.lib.base.utils.NetWorkDialogUtil;
import com.veldevia.lib.base.widget.CustomDialog;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.lib.web.share.BaseVeldeviaShareWebActivity;
import com.veldevia.user.dao.UserDaoHelper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleDetailWebActivity extends BaseVeldeviaShareWebActivity implements IArticleDetailWebView {
    IArticleDetailWebPresenter presenter;
    /**
     * Request codes matched in onActivityResult; a successful result for any of these three shows
     * the same praise prompt.
     */
    public static final int SendEmailRequestCode = 11;
    public static final int ViewVideoRequestCode = 12;
    public static final int ViewLiveRequestCode = 13;

    private final static int REPLY_ARTICLE_REQUEST_CODE = 10005;

    /**
     * Analytics payloads shared across taps. Each tap overwrites their item fields before a state
     * key is added and tracked. article_m is also passed on to SendEmailActivity.
     */
    JSONObject video_m = new JSONObject();
    JSONObject article_m = new JSONObject();

    /**
     * The base handlers are registered first, then this page's five handlers.
     */
    @Override
    protected void registerHandler() {
        super.registerHandler();
        registerPlayVideo();
        registerSendEmail();//发送Email
        registerPreview();
        registerReply();//注册回复文章留言
        registerPraise();
    }

    /**
     * The presenter is created only on the logged-in path; otherwise the activity asks to finish
     * right after starting login.
     */
    @Override
    protected void init() {
        super.init();
        if (!UserDaoHelper.getInstance().hasLoginUser()) {
            LoginUtil.startLoginActivity(mContext);
            finish();
        } else {
            presenter = new ArticleDetailWebPresenterImpl(this);
        }
    }

    @Override
    protected void doOnPageStarted(WebView view, String url, Bitmap favicon) {
        super.doOnPageStarted(view, url, favicon);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Beans seen on this page, reused so an item keeps its authed state
    List<ArticleEventBean> beans = new ArrayList<>();

    /**
     * Expects {"data": [image strings], "index": n}; the index goes to the photo plugin unchecked.
     * An empty array or a missing plugin does nothing, and malformed JSON is caught and logged.
     */
    private void registerPreview() {
        BridgeWebView bridgeWebView = (BridgeWebView) mWebView;
        bridgeWebView.registerHandler("previewDocumentV2", new SimpleBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray array = jsonObject.getJSONArray("data");
                    int index = jsonObject.getInt("index");
                    ArrayList<String> photos = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        photos.add(array.getString(i));
                    }
                    if (photos.size() > 0 && PluginsManager.getPhoto() != null) {
                        PluginsManager.getPhoto().start(mContext, photos, index);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logged-in users get a decision chain. An authed bean or a free-score VIP sends at once, and
     * free documents (gold 0) send without a dialog. A short score tracks low_point and shows the
     * shortfall dialog; otherwise spending is confirmed first when reminders are on. For example,
     * gold 5 with score 3 shows the shortfall dialog, while gold 5 with score 10 shows the tip
     * dialog.
     */
    private void registerSendEmail() {
        BridgeWebView bridgeWebView = (BridgeWebView) mWebView;
        bridgeWebView.registerHandler("sendEmail", new SimpleBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                //发送邮件
                if (!UserDaoHelper.getInstance().hasLoginUser()) {
                    LoginUtil.startLoginActivity(mContext);
                } else {
                    // Type 0 matches by document id, so a document tapped again returns the stored
                    // bean with its authed state.
                    ArticleEventBean bean = checkExists(GsonUtil.jsonToBean(data, ArticleEventBean.class), 0);
                    UserBean userBean = UserDaoHelper.getInstance().getLoginUser();
                    try {
                        article_m.put("file_id", bean.getDocumentId());
                        article_m.put("file_name", bean.getTitle());
                        article_m.put("parent_tag", bean.getTagOne());
                        article_m.put("sub_label", bean.getTagTwo());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        if (bean.isAuthed() || isFreeScore(userBean)) {
                            if (!TextUtils.isEmpty(bean.vipFreeMessage)) {
                                ToastUtil.getInstance().showToast(bean.vipFreeMessage);
                            }
                            startSendEmailActivity(bean);
                        } else {
                            if (bean.getGold() == 0) {
                                startSendEmailActivity(bean);
                                return;
                            }
                            if (userBean.getScore() < bean.getGold()) {
                                article_m.put("send_state", "low_point");
                                AnalyticsUtil.track("send_file", article_m);
                                showErrorDialog(getString(R.string.dialog_title_score_not_enough), String.format(getString(R.string.dialog_msg_score_not_enough), bean.getGold(), userBean.getScore()));
                            } else {
                                // The tip dialog's checkbox, read by logRemindStatus on confirm,
                                // is what turns this setting off.
                                if (CommonShared.getInstance().getExpendScoreRemind().equals("on")) {
                                    showTipDialog(String.format(getString(R.string.dialog_msg_expend_score), userBean.getScore(), bean.getGold()),
                                            (dialog, which) -> {
                                                logRemindStatus(dialog);
                                                startSendEmailActivity(bean);
                                            });
                                } else {
                                    startSendEmailActivity(bean);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * The callback and raw data are stored before parsing, so a newer reply request replaces any
     * pending one. articleId is required, and a missing one throws and is logged without opening
     * the reply screen. postId falls back to null and postNickName to an empty string.
     */
    private void registerReply() {
        BridgeWebView bridgeWebView = (BridgeWebView) mWebView;
        bridgeWebView.registerHandler("replyArticle", new SimpleBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                mReplyCallBack = function;
                mReplyPostData = data;
                try {
                    JSONObject jsonObject = new JSONObject(mReplyPostData);
                    String articleId = jsonObject.getString("articleId");
                    String postId = jsonObject.optString("postId", null);
                    String postNickName = jsonObject.optString("postNickName");
                    ReplyArticleActivity.start(mContext, REPLY_ARTICLE_REQUEST_CODE,
                            articleId, postId, postNickName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The page's like, unlike and blank ({"type": 1|2|0, "articleId"}), answered by the presenter. */
    private void registerPraise() {
        BridgeWebView bridgeWebView = (BridgeWebView) mWebView;
        bridgeWebView.registerHandler("doPraise", new SimpleBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Both type and articleId are required; a missing one throws JSONException,
                    // which is logged, and the page gets no answer.
                    presenter.doPraise(jsonObject.getInt("type"), jsonObject.getString("articleId"), function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pending reply callback, kept across the ReplyArticleActivity round trip and answered in
     * onActivityResult.
     */
    private CallBackFunction mReplyCallBack;
    private String mReplyPostData;

    /**
     * Only VIP types 0, 3 and 4 count as free; a user with no VIP info never does.
     */
    final boolean isFreeScore(UserBean bean) {
        UserBean.VipInfo vipInfo = bean.getVip_info();
        if (vipInfo == null) {
            return false;
        }
        if (vipInfo.getType() == 0 || vipInfo.getType() == 3 || vipInfo.getType() == 4) {
            return true;
        }
        return false;
    }

    /**
     * Scans all seen beans, matching by document id for type 0 and by video id otherwise. Unseen
     * beans are appended, and the stored instance is returned so changes such as setAuthed last.
     * For example, the first tap on document A stores it and paying marks it authed; the next tap
     * parses a fresh bean, finds the stored one and skips the score check.
     */
    final ArticleEventBean checkExists(ArticleEventBean bean, int type) {
        boolean exists = false;
        for (int i = 0; i < beans.size(); i++) {
            if (type == 0) {
                if (bean.getDocumentId().equals(beans.get(i).getDocumentId())) {
                    exists = true;
                    bean = beans.get(i);
                }
            } else {
                if (bean.getVideoId().equals(beans.get(i).getVideoId())) {
                    exists = true;
                    bean = beans.get(i);
                }
            }
        }
        if (!exists) {
            beans.add(bean);
        }
        return bean;
    }


    /**
     * The bean is marked authed before launching, so later taps on the same item on this page skip
     * the score prompt whatever the email screen returns.
     */
    public void startSendEmailActivity(ArticleEventBean bean) {
        bean.setAuthed(true);
        SendEmailActivity.sendArticleEmail(mContext, SendEmailRequestCode, bean, article_m);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SendEmailRequestCode:
            case ViewVideoRequestCode:
            case ViewLiveRequestCode:
                if (resultCode == RESULT_OK) {
                    GoPraiseDialogUtil.show(mContext, "其他");
                }
                break;
            case REPLY_ARTICLE_REQUEST_CODE:
                if (resultCode == RESULT_OK && mReplyCallBack != null) {
                    // The reply screen's "bean" extra is turned into JSON and returned to the page
                    // through the stored callback.
                    mReplyCallBack.onCallBack(GsonUtil.ObjectToJson(data.getSerializableExtra("bean")));
                }
                break;
        }
    }

    /**
     * A ticked "do not remind" box turns the document spending reminder off for later taps.
     */
    public void logRemindStatus(CustomDialog customDialog) {
        if (customDialog.getCheckBox().isChecked()) {
            CommonShared.getInstance().setExpendScoreRemind("off");
        }
    }

    public void logVideoRemindStatus(CustomDialog customDialog) {
        if (customDialog.getCheckBox().isChecked()) {
            CommonShared.getInstance().setExpendVideoScoreRemind("off");
        }
    }

    /**
     * Same flow as sendEmail, but matched by video id, and purchase goes to the presenter. Only an
     * affordable paid video can raise the tip dialog; a short score or a free video goes straight
     * to startBuyPolyVideo.
     */
    private void registerPlayVideo() {
        BridgeWebView bridgeWebView = (BridgeWebView) mWebView;
        bridgeWebView.registerHandler("playVideo", new SimpleBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                //视频播放
                if (UserDaoHelper.getInstance().hasLoginUser()) {
                    ArticleEventBean bean = checkExists(GsonUtil.jsonToBean(data, ArticleEventBean.class), 1);
                    UserBean userBean = UserDaoHelper.getInstance().getLoginUser();

                    try {
                        video_m.put("video_id", bean.getVideoId());
                        video_m.put("video_name", bean.getVideoName());
                        video_m.put("parent_tag", bean.getTagOne());
                        video_m.put("sub_label", bean.getTagTwo());
                        video_m.put("video_length", bean.getVideoLength());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (bean.isAuthed() || isFreeScore(userBean)) {
                            if (!TextUtils.isEmpty(bean.vipFreeMessage)) {
                                ToastUtil.getInstance().showToast(bean.vipFreeMessage);
                            }
                            startBuyPolyVideo(bean);
                        } else {
                            if (userBean.getScore() < bean.getGold() || bean.getGold() == 0) {
                                startBuyPolyVideo(bean);
                            } else {//可以观看
                                if (CommonShared.getInstance().getExpendVideoScoreRemind().equals("on")) {
                                    showTipDialog(String.format(getString(R.string.dialog_msg_play_video_expend_score),
                                            userBean.getScore(), bean.getGold()),
                                            (dialog, which) -> {
                                                logVideoRemindStatus(dialog);
                                                startBuyPolyVideo(bean);
                                            });
                                } else {
                                    startBuyPolyVideo(bean);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //跳转到登录
                    LoginUtil.startLoginActivity(mContext);
                }
            }
        });
    }

    /**
     * Tracks low_point and shows the shortfall dialog only when score is below gold; otherwise it
     * does nothing.
     */
    @Override
    public void startPlayVideoScoreTip(ArticleEventBean bean) {
        try {
            UserBean userBean = UserDaoHelper.getInstance().getLoginUser();
            if (userBean.getScore() < bean.getGold()) {
                video_m.put("view_state", "low_point");
                AnalyticsUtil.track("view_video", video_m);

                showErrorDialog(getString(R.string.dialog_title_score_not_enough), String.format(getString(R.string.dialog_msg_play_video_score_not_enough), bean.getGold(), userBean.getScore()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The two buttons run loadInviteFriend and loadScoreRules.
     */
    public void showErrorDialog(String title, String msg) {
        DialogUtil.show(mContext, title, msg, getString(R.string.invite_friend_award), getString(R.string.score_rules),
                null, (dialog, which) -> loadInviteFriend(),
                (dialog, which) -> loadScoreRules());
    }

    /**
     * Only the confirm button runs the given listener; cancel does nothing beyond the dialog's own
     * handling.
     */
    public void showTipDialog(String msg, CustomDialog.OnClickListener onClickListener) {
        DialogUtil.show(mContext, getString(R.string.dialog_title_expend_score), msg, getString(R.string.confirm),
                getString(R.string.cancel), getString(R.string.do_not_remind_me_again), onClickListener,
                (dialog, which) -> {
                });
    }

    public void loadInviteFriend() {
    }

    public void loadScoreRules() {
    }

    public void startBuyPolyVideo(ArticleEventBean bean) {
        presenter.buyPolyVideo(bean);
    }

    /**
     * The view state is tracked before launch, as free_success or view_success. VodActivity is
     * started only when checkMediaNetWork subscribes to the Flowable it is given.
     */
    @Override
    public void startPolyVideo(String videoPath, String videoTitle, boolean freeView) {
        try {

            if (freeView) {
                video_m.put("view_state", "free_success");
            } else {
                video_m.put("view_state", "view_success");
            }
            AnalyticsUtil.track("view_video", video_m);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetWorkDialogUtil.checkMediaNetWork(mContext, Flowable.create((FlowableOnSubscribe<Object>) emitter -> {
            try {
                VodActivity.Companion.start(mContext, ViewVideoRequestCode, videoPath, videoTitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, BackpressureStrategy.BUFFER));



    }

    /**
     * Defaults to a paid view, so analytics records view_success.
     */
    @Override
    public void startPolyVideo(String videoPath, String videoTitle) {
        startPolyVideo(videoPath, videoTitle, false);
    }

    @Override
    protected void doOnPageFinished(WebView view, String url) {
        super.doOnPageFinished(view, url);
        // Runs after each finished page load with fixed arguments.
        showReceviedPoint("bottom", 207);
    }

    /**
     * The url and whether it needs a token travel as intent extras for the base web activity.
     */
    public static void start(Context context, String url, boolean needToken) {
        new ActivityBuilder(context, ArticleDetailWebActivity.class)
                .extra("url", url)
                .extra("need_token", needToken)
                .start();
    }
}
