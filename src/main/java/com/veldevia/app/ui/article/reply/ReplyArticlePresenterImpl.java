/*
 * Sends a reply request for the reply screen and passes the returned bean back to its view. The
 * API service is fetched once in the constructor and reused for every reply call.
 */
package com.veldevia.app.ui.article.reply;

import com.veldevia.app.apiservice.VeldeviaApiService;
import com.veldevia.app.beans.ReplyArticleBean;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;

import java.util.HashMap;
import java.util.Map;

public class ReplyArticlePresenterImpl implements ReplyArticleContract.Presenter {
    ReplyArticleContract.View mView;
    VeldeviaApiService mApiService;
    public ReplyArticlePresenterImpl(ReplyArticleContract.View view){
        mView = view;
        mApiService = RetrofitUtils.getApiService(VeldeviaApiService.class);
    }

    @Override
    public void reply(String articleId, String text,String replyId) {
        Map<String, String> map = new HashMap<>();
        map.put("document_id",articleId);
        map.put("content", text);
        // Only a null reply id drops quote_comment_id; an empty string is still sent. For example,
        // articleId a1, text hi and replyId null send just document_id and content.
        if(replyId!=null){
            map.put("quote_comment_id", replyId);
        }
        mApiService.replyArticle(map)
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<ReplyArticleBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shows a progress dialog when the subscription starts, using the view's
                        // context.
                        showProgressDialog(mView.getContext());
                    }

                    @Override
                    public void onNext(ReplyArticleBean reviewBean) {
                        super.onNext(reviewBean);
                        mView.replySuccess(reviewBean);
                    }
                });
    }
}
