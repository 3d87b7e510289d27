/*
 * Sends the logout request and records how it went in two persisted flags, so that a failed logout
 * can be sent again later. Local user data and WebView cookies are cleared in onStart, before any
 * response arrives. onNext marks success, onError marks failure, and onComplete clears the OkHttp
 * cookie store and then runs the optional callback. verifyExitState reads the same two flags and
 * resends the request when a logout was started but did not succeed.
 */
package com.veldevia.app.application;

import android.webkit.CookieManager;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.rx.ResultException;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.http.okhttp.cookie.store.PersistentCookieStore;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.user.dao.UserDaoHelper;

import java.util.concurrent.Callable;

public class ExitPresenter {

    public static void doExitPost() {
        doExitPostWithCallBack(null);
    }

    /**
     * callBack may be null, as doExitPost passes; it runs from onComplete after the persistent
     * cookie store has been emptied.
     */
    public static void doExitPostWithCallBack(Callable callBack) {
        VeldeviaApplication.getApiService().exit()
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<Object>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Set to "yes" when the request starts and reset to "no" in onNext; if
                        // onError later stores exitSuccess "no", this pair is what verifyExitState
                        // looks for.
                        CommonShared.getInstance().setExitUserAutomatic("yes");
                        UserDaoHelper.getInstance().clear();
                        //登出也要移除cookie
                        CookieManager.getInstance().removeAllCookie();
                    }

                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        CommonShared.getInstance().setExitUserAutomatic("no");
                        CommonShared.getInstance().setExitSuccess("yes");
                    }

                    @Override
                    public void onError(ResultException e) {
                        // Leaves exitUserAutomatic at "yes", so the flags now read automatic "yes"
                        // and success "no", and verifyExitState will resend the logout.
                        CommonShared.getInstance().setExitSuccess("no");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        PersistentCookieStore cookieStore = new PersistentCookieStore(BaseApplication.getContext());
                        cookieStore.removeAll();
                        //执行回调
                        try {
                            // Exceptions from the callback are caught and printed here, so they do
                            // not propagate out of onComplete.
                            if (callBack != null) {
                                callBack.call();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    public static void verifyExitState() {
        // Retries only when a logout began (automatic "yes") and its request failed (success
        // "no"); a successful response resets automatic to "no", so a finished logout is not sent
        // again.
        if (CommonShared.getInstance().getExitUserAutomatic().equals("yes")
                && CommonShared.getInstance().getExitSuccess().equals("no"))//自动退出与退出失败标记都完成
        {
            doExitPost();
        }
    }
}
