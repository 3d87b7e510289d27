/*
 * Presenter behind the school name screen that calls the user API and pushes results back into the
 * view. A name-only save posts school_name through registerThird, while a save with a picture runs
 * that request together with the picture upload and waits for both. On success the returned user
 * is written to the local user store, broadcast as updated user info and handed to the view.
 * Standalone upload and delete only call their own view callbacks. Each request shows a progress
 * dialog from onStart.
 */
package com.veldevia.app.ui.daysign;

import com.veldevia.base.rx.ResultException;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.user.apiservice.UserApiService;
import com.veldevia.user.dao.UserDaoHelper;
import com.veldevia.user.ui.info.UserInfoUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

public class ChangeSchoolNamePresenter implements ChangeSchoolNameContract.Presenter {

    ChangeSchoolNameContract.View mView;
    UserApiService                mApiService;

    public ChangeSchoolNamePresenter(ChangeSchoolNameContract.View view) {
        this.mView = view;
        // The service proxy is built once per presenter and shared by every request.
        mApiService = RetrofitUtils.getApiService(UserApiService.class);
    }


    @Override
    public void saveSchoolName(String schoolName) {
        Map<String, String> map = new HashMap<>();
        map.put("school_name", schoolName);
        mApiService.registerThird(map).compose(RxAndroidUtil.applySchedulers())
                   .subscribe(new SubscriberCallBack<UserBean>() {
                       @Override
                       public void onStart() {
                           super.onStart();
                           showProgressDialog(mView.getContext());
                       }

                       @Override
                       public void onNext(UserBean bean) {
                           super.onNext(bean);
                           // The local user row and the broadcast are updated before the view
                           // callback, which finishes the activity.
                           UserDaoHelper.getInstance().addData(new UserBeanTable(bean));
                           UserInfoUtil.sendUpdateUserInfoBroadcast(mView.getContext(), bean);
                           mView.saveCallBack(bean);
                       }

                       @Override
                       public void onError(ResultException e) {
                           //需要在这里判断是不是服务端的错误码，如果不是服务端的就由ResultException自己播报
                           if (e.getErrCode() != 1020) {
                               super.onError(e);
                           }else{
                               mView.saveSchoolNameFail(e.getMessage());
                           }
                       }
                   });
    }

    @Override
    public void save(String schoolName, String imgUrl) {
        // Only null skips the upload; an empty string would still take the upload branch.
        if(imgUrl==null){
            saveSchoolName(schoolName);
        }else {
            Map<String, String> map = new HashMap<>();
            map.put("school_name", schoolName);
            Flowable<Map<String,String>> imageFlowable =mApiService.uploadDaySignImg(RetrofitUtils.getFilePart(imgUrl, "pic"));
            Flowable<UserBean> userFlowable =mApiService.registerThird(map);
            // zip pairs the first user with the first upload result and emits once both have
            // arrived; an error from either request ends the whole save in onError.
            Flowable.zip(userFlowable, imageFlowable, (bean, map1) -> new Object[]{bean,map1})
                    .compose(RxAndroidUtil.applySchedulers())
                    .subscribe(new SubscriberCallBack<Object[]>() {
                        @Override
                        public void onNext(Object[] objects) {
                            ToastUtil.getInstance().showToast("上传成功");
                            UserBean bean=(UserBean)objects[0];
                            UserDaoHelper.getInstance().addData(new UserBeanTable(bean));
                            UserInfoUtil.sendUpdateUserInfoBroadcast(mView.getContext(), bean);
                            // objects[0] is the user and objects[1] the upload map, in zip's
                            // argument order; pic_url from that map becomes the custom picture
                            // passed to the view.
                            mView.saveCallBack(bean,objects[1]!=null?((Map<String,String>)objects[1]).get("pic_url"):null);
                        }
                        @Override
                        public void onStart() {
                            super.onStart();
                            showProgressDialog(mView.getContext());
                        }
                        @Override
                        public void onError(ResultException e) {
                            //需要在这里判断是不是服务端的错误码，如果不是服务端的就由ResultException自己播报
                            if (e.getErrCode() != 1020) {
                                super.onError(e);
                            }else{
                                mView.saveSchoolNameFail(e.getMessage());
                            }
                        }
                    });

        }
    }

    @Override
    public void uploadImg(String imgPath) {
        // Sends the file as a multipart part named pic; onError is not overridden, so failures go
        // to SubscriberCallBack's default.
        mApiService.uploadDaySignImg(RetrofitUtils.getFilePart(imgPath, "pic"))
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<Map<String,String>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog(mView.getContext());
                    }
                    @Override
                    public void onNext(Map<String, String> map) {
                        super.onNext(map);
                        ToastUtil.getInstance().showToast("上传成功");
                        mView.uploadImgSuccess(map.get("pic_url"));
                    }
                });
    }

    @Override
    public void deleteImg() {
        // No path or id is sent; deleteImgSuccess is called for each item the request emits.
        mApiService.deleteDaySignPic()
               .compose(RxAndroidUtil.applySchedulers())
               .subscribe(new SubscriberCallBack<Object>() {
                   @Override
                   public void onStart() {
                       super.onStart();
                       showProgressDialog(mView.getContext());
                   }

                   @Override
                   public void onNext(Object o) {
                       super.onNext(o);
                       mView.deleteImgSuccess();
                   }
               });
    }
}
