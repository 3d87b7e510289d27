/*
 * Presenter for an article web page that handles two actions from the page: buying a video with
 * points and setting a like state on an article. Each action calls the API service taken from the
 * application in the constructor and runs it through the shared scheduler transformer. Results go
 * either to the view, which starts playback or shows dialogs, or to a JavaScript bridge callback.
 * After a paid purchase, the point info in the response is written to the stored login user
 * through ArticleWebChangeScorePresenter. The view supplies the context for the progress dialog
 * and for every dialog shown here.
 */
package com.veldevia.app.ui.article;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.veldevia.app.apiservice.VeldeviaApiService;
import com.veldevia.app.application.VeldeviaApplication;
import com.veldevia.app.beans.BuyVideoBean;
import com.veldevia.base.rx.ResultException;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.base.utils.LoginUtil;
import com.veldevia.user.dao.UserDaoHelper;

import io.reactivex.Flowable;

import org.json.JSONObject;

public class ArticleDetailWebPresenterImpl implements IArticleDetailWebPresenter {

    IArticleDetailWebView view;


    VeldeviaApiService apiService;

    /**
     * The API service is fetched once here and reused by both actions.
     */
    public ArticleDetailWebPresenterImpl(IArticleDetailWebView view) {
        this.view = view;
        apiService = VeldeviaApplication.getApiService();
    }

    @Override
    public void buyPolyVideo(ArticleEventBean articleBean) {
        apiService.buyPolyVideo(articleBean.getVideoId())
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<BuyVideoBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog(view.getContext());
                    }

                    @Override
                    public void onNext(final BuyVideoBean bean) {
                        super.onNext(bean);

                        // A non-empty ext_msg marks a free playback: the message is shown first,
                        // and playback starts with isFree true only when the user confirms. This
                        // branch returns early, so the article is not marked authed and the user's
                        // points are left unchanged.
                        if (!TextUtils.isEmpty(bean.ext_msg)) {
                            DialogUtil.show(view.getContext(), "免积分提醒", bean.ext_msg,
                                    "确定", (dialog, which) -> {
                                        view.startPolyVideo(bean.videoInfo.vid, bean.videoInfo.title, true);
                                    });
                            return;
                        }

                        // Paid path: playback starts at once, then the article is marked authed
                        // and the point totals from the response are applied to the stored user.
                        view.startPolyVideo(bean.videoInfo.vid, bean.videoInfo.title);

                        articleBean.setAuthed(true);

                        ArticleWebChangeScorePresenter.changeUserScore(bean.pointInfo);
                    }

                    @Override
                    public void onError(ResultException e) {
                        // Error codes 2100 and 2200 send the user to the view's score tip for this
                        // article. Any other code shows a failure dialog whose two button handlers
                        // do nothing.
                        switch (e.getErrCode()) {
                            case 2100:
                            case 2200:
                                view.startPlayVideoScoreTip(articleBean);
                                break;
                            default:
                                DialogUtil.show(view.getContext(),
                                        "视频获取失败，积分未被扣除", "知道了", null,
                                        (dialog1, which12) -> {

                                        }, (d, w) -> {

                                        }
                                );
                                break;
                        }
                    }
                });
    }

    @Override
    public void doPraise(int type, String articleId, CallBackFunction callback) {
        // Liking needs a login user; without one the login screen opens and neither a request nor
        // a bridge callback is made.
        if (!UserDaoHelper.getInstance().hasLoginUser()) {
            LoginUtil.startLoginActivity(view.getContext());
            return;
        }

        Flowable flowable = null;
        // type picks the endpoint: 0 calls articleBlank, 1 calls articleLike, 2 calls
        // articleUnlike.
        switch (type) {
            case 0:
                flowable = apiService.articleBlank(articleId);
                break;
            case 1:
                flowable = apiService.articleLike(articleId);
                break;
            case 2:
                flowable = apiService.articleUnlike(articleId);
                break;
        }

        flowable.compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);

                        // The page gets a JSON string such as {"state":"true"} on success, and the
                        // same shape with "false" when onError runs.
                        try {
                            JSONObject object = new JSONObject();
                            object.put("state", "true");
                            callback.onCallBack(object.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ResultException e) {
                        super.onError(e);
                        try {
                            JSONObject object = new JSONObject();
                            object.put("state", "false");
                            callback.onCallBack(object.toString());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }
}
