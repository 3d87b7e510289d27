/*
 * Presenter for the media list screen; it calls the media API through Retrofit on RxAndroidUtil's
 * schedulers. addScoreAfterShare reports a share for a logged-in user, applies the returned points
 * to the stored user, announces the change on EventBus and toasts any message. getMediaById
 * fetches one item behind a progress dialog and hands it to the view for playback.
 */
package com.veldevia.lib.music.ui;

import android.widget.Toast;

import com.veldevia.base.rx.ResultException;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.base.bean.MediaBean;
import com.veldevia.lib.base.impl.BaseCollectPresenterImpl;
import com.veldevia.lib.music.api.MediaApiService;
import com.veldevia.user.dao.UserDaoHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaListPresenterImpl extends BaseCollectPresenterImpl implements IMediaListPresenter {

    IMediaListView view;
    MediaApiService apiService;

    public MediaListPresenterImpl(IMediaListView view) {
        super(view);
        this.view = view;
        apiService = RetrofitUtils.getApiService(MediaApiService.class);
    }


    @Override
    public void addScoreAfterShare(String id, String share_way, String type) {
        // Without a logged-in user, no request is sent.
        if (!UserDaoHelper.getInstance().hasLoginUser())
            return;

        Map<String, String> data = new HashMap<>();
        data.put("id", id);
        data.put("share_way", share_way);
        data.put("type", type);

        apiService.addScoreAfterShare(data).compose(RxAndroidUtil.applySchedulers()).subscribe(new SubscriberCallBack<Map>() {
            @Override
            public void onNext(Map data) {
                super.onNext(data);

                // point_info is parsed from its string form. Its point, accumulate_point and level
                // become the login user's score, total gold and level; the user is then saved and
                // posted so subscribers can refresh. A missing key throws JSONException before the
                // save, so a partial update is neither stored nor posted.
                if (data.containsKey("point_info")) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.get("point_info").toString());
                        UserBean loginUser = UserDaoHelper.getInstance().getLoginUser();
                        loginUser.setScore(jsonObject.getInt("point"));
                        loginUser.setTotalGold(jsonObject.getInt("accumulate_point"));
                        loginUser.setLevel(jsonObject.getInt("level"));

                        UserDaoHelper.getInstance().addData(new UserBeanTable(loginUser));

                        EventBus.getDefault().post(loginUser);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // toast_str is shown whether or not point_info was present or parsed.
                if (data.containsKey("toast_str")) {
                    ToastUtil.getInstance().showToast(data.get("toast_str").toString(),Toast.LENGTH_LONG);
                }
            }

            // Errors are swallowed, so a failed share report stays silent.
            @Override
            public void onError(ResultException ex) {

            }
        });

    }

    @Override
    public void getMediaById(String id) {
        apiService.getMediaDetail(id).compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<MediaBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog opens as soon as the request is subscribed, before any
                        // response.
                        showProgressDialog(view.getContext());
                    }

                    @Override
                    public void onNext(MediaBean mediaBean) {
                        super.onNext(mediaBean);

                        // The view decides how the fetched bean is played.
                        view.startPlayByRequestBean(mediaBean);
                    }
                });
    }
}
