/*
 * Decides whether the home tab should show a popup screen and whether it should show a user
 * discount overlay, fetching both from the API service. showScreenDialog asks check() whether the
 * last-show time held in CommonShared falls on a different calendar day from now; if so it
 * requests the popup data, loads its picture, and only after the picture loads asks the view to
 * open the screen activity. The already-today path and each failure path push null to the caller's
 * subscriber instead. checkUserDiscount runs only while a shared flag asks for it and clears that
 * flag once a response passes the reduce test.
 */
package com.veldevia.app.ui.home;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.veldevia.app.apiservice.VeldeviaApiService;
import com.veldevia.app.shared.VeldeviaCommonShared;
import com.veldevia.base.rx.ResultException;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.base.bean.UserDiscountCheckBean;
import com.veldevia.lib.base.eventbus.HomeSpecialBean;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.imageloader.ImageLoaderUtil;

import java.util.Calendar;
import java.util.Locale;

import org.reactivestreams.Subscriber;

public class HomeTabPresenterImpl implements IHomeTabPresenter {
    IHomeTabView view;
    VeldeviaApiService apiService;

    public HomeTabPresenterImpl(IHomeTabView view) {
        this.view = view;
        // The service is created once per presenter and reused by both requests.
        this.apiService = RetrofitUtils.getApiService(VeldeviaApiService.class);
    }

    @Override
    public void showScreenDialog(Subscriber subscriber) {
        if (check()) {
            apiService.getHomePopupWindow()
                    .compose(RxAndroidUtil.applySchedulers())
                    .subscribe(new SubscriberCallBack<HomeSpecialBean>() {
                        @Override
                        public void onError(ResultException e) {
                            // The subscriber may be null; null passed to onNext means no popup
                            // will be shown, so the caller can carry on.
                            if (subscriber != null) {
                                subscriber.onNext(null);
                            }
                        }

                        @Override
                        public void onNext(HomeSpecialBean bean) {
                            super.onNext(bean);
                            // The screen activity starts only once the picture at getPic_url() has
                            // loaded, and the subscriber is not notified on that path; a failed
                            // load sends null instead.
                            ImageLoaderUtil.displayImage(view.getContext(), bean.getPic_url(), new ImageLoaderUtil.SimpleImageLoadingCallBack() {
                                @Override
                                public void onSuccess(Bitmap loadedImage) {
                                    view.startScreenActivity(bean);
                                }

                                @Override
                                public void onFail() {
                                    super.onFail();
                                    if (subscriber != null) {
                                        subscriber.onNext(null);
                                    }
                                }
                            });
                        }
                    });
        } else {
            if (subscriber != null) {
                subscriber.onNext(null);
            }
        }

    }

    /**
     * Returns true when year or day of year differ. For example, a stored time on day 200 of last
     * year against day 200 now gives true, while any earlier time today gives false.
     */
    public static boolean check() {
        Calendar old = getLastShowTime();
        // Both calendars are built the same way, so the fields are compared in one time zone.
        Calendar cld = Calendar.getInstance(Locale.CHINA);
        return !(old.get(Calendar.YEAR) == cld.get(Calendar.YEAR) && old.get(Calendar.DAY_OF_YEAR) == cld.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * 获取上一次首页弹窗展示的时间点
     *
     * @return 上一次展示时间
     */
    private static Calendar getLastShowTime() {
        Calendar old = Calendar.getInstance(Locale.CHINA);
        // The stored value is read as epoch milliseconds.
        old.setTimeInMillis(CommonShared.getInstance().getHomeFirstShowPopup());
        return old;
    }

    @Override
    public void checkUserDiscount() {

        if (VeldeviaCommonShared.getInstance().needHomeCourseTabDiscountCheck()) {
            apiService.checkCourseListDiscount()
                    .compose(RxAndroidUtil.applySchedulers())
                    .subscribe(new SubscriberCallBack<UserDiscountCheckBean>() {
                        @Override
                        public void onNext(UserDiscountCheckBean bean) {
                            super.onNext(bean);
                            try {
                                // A reduce of 0 returns early and leaves the flag set, so the
                                // check runs again next time; an unparseable value is logged and
                                // falls through to clearing the flag.
                                int reduce = Integer.parseInt(bean.getReduce());
                                if (reduce == 0) {
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            VeldeviaCommonShared.getInstance().setHomeCourseTabDiscountCheck("off");
                            // The overlay needs both a new-or-old user and a non-empty image URL.
                            if ((bean.isIs_new() || bean.isIs_old()) && !TextUtils.isEmpty(bean.getImg_url())) { //展示蒙层
                                view.showUserDiscountMengceng(bean);
                            }
                        }

                        // Errors are dropped and the flag stays set, so a later call retries.
                        @Override
                        public void onError(ResultException e) {
                        }
                    });
        }
    }
}
