/*
 * Presenter that sends an article's document or a schedule's courseware by email through the
 * shared API service. Each call shows a progress dialog with the view's context when the request
 * starts, and tells the view the email was sent when a result arrives. Only the document send also
 * passes the response map to ArticleWebChangeScorePresenter, which applies any point_info and
 * shows any toast_str it contains.
 */
package com.veldevia.app.ui.article;

import com.veldevia.app.apiservice.VeldeviaApiService;
import com.veldevia.app.application.VeldeviaApplication;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.rx.RxAndroidUtil;

import java.util.Map;

public class SendEmailPresenter implements ISendEmailPresenter {
    ISendEmailView view;

    VeldeviaApiService apiService;

    public SendEmailPresenter(ISendEmailView view) {
        this.view = view;

        apiService = VeldeviaApplication.getApiService();
    }

    @Override
    public void sendEmail(String email, String documentId) {
        apiService.sendEmail(email, documentId)
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<Map>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog(SendEmailPresenter.this.view.getContext());
                    }

                    @Override
                    public void onNext(Map map) {
                        super.onNext(map);
                        // The view is told of success before any point change from the map is
                        // applied.
                        view.onSendEmailSuccess(email);

                        ArticleWebChangeScorePresenter.changeUserScore(map);
                    }
                });
    }

    @Override
    public void sendScheduleEmail(String email, String scheduleId) {
        apiService.sendLivingEmail(email, scheduleId)
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<Map>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog(SendEmailPresenter.this.view.getContext());
                    }

                    @Override
                    public void onNext(Map map) {
                        super.onNext(map);
                        // The schedule send does not touch the user's points.
                        view.onSendEmailSuccess(email);
                    }
                });
    }
}
