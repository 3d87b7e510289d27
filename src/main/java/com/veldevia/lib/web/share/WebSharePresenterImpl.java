/*
 * Reports a share to the server so a logged-in user earns points, then hands the server's reply to
 * the plugin manager to update the user's score. The constructor builds the Retrofit service once.
 * Each call builds a fresh parameter map and runs the request through the shared scheduler
 * transformer. Guests are turned away before any request is made.
 */
package com.veldevia.lib.web.share;

import com.veldevia.base.rx.ResultException;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.web.api.WebApiService;
import com.veldevia.user.dao.UserDaoHelper;

import java.util.HashMap;
import java.util.Map;

public class WebSharePresenterImpl implements IWebSharePresenter {
    IWebShareView view;
    WebApiService apiService;

    public WebSharePresenterImpl(IWebShareView view) {
        this.view = view;
        apiService = RetrofitUtils.getApiService(WebApiService.class);
    }

    @Override
    public void addScoreAfterShare(String id, String shareWay, String type) {
        // Returns silently for guests, so no network call is made and the view is never told.
        if (!UserDaoHelper.getInstance().hasLoginUser()){
            return;
        }
        //分享后+积分
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("share_way", shareWay);
        map.put("type", type);
        // The whole reply map, not one field of it, is passed on as the new score data.
        apiService.addScoreAfterShare(map).compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<Map>() {
                    @Override
                    public void onNext(Map map) {
                        super.onNext(map);
                        //更新用户积分
                        PluginsManager.getVeldevia().changeUserScore(map);
                    }

                    // The base error handler is not called, so a failed report leaves the shown
                    // score unchanged and shows no message.
                    @Override
                    public void onError(ResultException e) {

                    }
                });

    }


}
