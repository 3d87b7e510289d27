/*
 * Carries out the detail page's server calls. checkAuth queries the reply-permission endpoint and
 * turns the answer or error code into authSuccess, authFail or a muted-user dialog on the view.
 * reportTopic flattens the page's JSON payload into a string map, posts it, and answers the page's
 * bridge callback with "true" or "false". Both calls run through RxAndroidUtil's schedulers and
 * SubscriberCallBack, whose default handling is used for anything not overridden here.
 */
package com.veldevia.lib.bbs.web;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.veldevia.base.rx.ResultException;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.bbs.api.BBSApiService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description :
 *  公告/帖子H5接口回调处理具体实现
 */

public class BBSDetailWebPresenterImpl implements BBSDetailWebContract.Presenter {

        /**
         * Service proxy obtained once in the constructor and reused by every request.
         */
        BBSApiService mApiService;
        BBSDetailWebContract.View mView;

    public BBSDetailWebPresenterImpl(BBSDetailWebContract.View view) {
        this.mView=view;
        mApiService = RetrofitUtils.getApiService(BBSApiService.class);
    }

    @Override
    public void checkAuth() {
        mApiService
                .checkReplyAuth()
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<Map<String, String>>(){
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog(mView.getContext());
                    }

                    @Override
                    public void onNext(Map<String, String> result) {
                        super.onNext(result);
                        // Only a value equal to "true", ignoring case, grants permission; a
                        // missing "is_auth" key parses as false and leads to authFail with an
                        // empty message.
                        boolean isAuth = Boolean.parseBoolean(result.get("is_auth"));
                        if(isAuth){
                            mView.authSuccess();
                        } else {
                            mView.authFail("");
                        }
                    }

                    @Override
                    public void onError(ResultException e) {
                        // Code 3040 is shown as the no-permission dialog with the server's text,
                        // and 3050 as a muted notice whose single button does nothing. Every other
                        // code falls through to the base error handling.
                        switch (e.getErrCode()) {
                            case 3040:
                                mView.authFail(e.getMessage());
                                break;
                            case 3050:
                                DialogUtil.show(mView.getContext(), "已被禁言", e.getMessage(), "我知道了", null, null,
                                        (dialog, which) -> {
                                        }, (dialog, which) -> {
                                        });
                                break;
                            default:
                                super.onError(e);
                                break;
                        }
                    }
                });
    }

    @Override
    public void reportTopic(String data, CallBackFunction function) {
        Map<String,String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Each top-level key is copied as a string value; for example,
            // {"threadId":12,"reason":"spam"} becomes threadId="12" and reason="spam".
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()){
                String key = it.next();
                map.put(key, jsonObject.getString(key));
            }
        } catch (Exception e) {
            // A payload that fails to parse leaves the map partly filled or empty, and the report
            // request is still sent with it.
            e.printStackTrace();
        }
        mApiService.reportTopic(map)
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<Map<String, String>>(){
                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                    @Override
                    public void onNext(Map<String, String> result) {
                        super.onNext(result);
                        // The page receives the literal string "true" once the server accepts the
                        // report.
                        function.onCallBack("true");
                    }

                    @Override
                    public void onError(ResultException e) {
                        super.onError(e);
                        // Base error handling runs first, then the page is told "false".
                        function.onCallBack("false");
                    }
                });

    }

    @Override
    public void favoriteTopic() {

    }
}
