/*
 * Turns a reply into request parameters and posts them through BBSApiService.replyTopic. When the
 * request starts it shows a progress dialog, and it hands the returned ReplyBean to the view's
 * replySuccess.
 */
package com.veldevia.lib.bbs.operation;

import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.bbs.api.BBSApiService;
import com.veldevia.lib.bbs.bean.ReplyBean;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 回复社区话题实现
 */

public class ReplyTopicPresenterImpl implements ReplyTopicContract.Presenter {

    ReplyTopicContract.View mView;

    BBSApiService mApiService;

    public ReplyTopicPresenterImpl(ReplyTopicContract.View view) {
        mView = view;
        // The API service is obtained once, when the presenter is built.
        mApiService = RetrofitUtils.getApiService(BBSApiService.class);
    }

    @Override
    public void reply(String threadId, String description, boolean isAlias, String postId) {
        Map<String, String> map = new HashMap<>();
        map.put("thread_id", threadId);
        map.put("content", description);
        // The alias choice is sent as the string 1 or 0.
        map.put("is_alias", isAlias ? "1" : "0");
        // quote_post_id is added only for a non-null postId, so a plain reply carries no quote
        // field.
        if (postId != null) {
            map.put("quote_post_id", postId);
        }
        mApiService.replyTopic(map)
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<ReplyBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog uses the context supplied by the view.
                        showProgressDialog(mView.getContext());
                    }

                    @Override
                    public void onNext(ReplyBean bean) {
                        super.onNext(bean);
                        mView.replySuccess(bean);
                    }
                });
    }

}
