package com.veldevia.app.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldevia.app.application.VeldeviaApplication;
import com.veldevia.app.beans.VersionBean;
import com.veldevia.app.ui.dialog.UpdateDialogActivity;
import com.veldevia.base.rx.ResultException;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.lib.util.Utils;

import java.io.Serializable;

import org.reactivestreams.Subscriber;

/**
 * Asks the server for the latest version and opens UpdateDialogActivity (request code 20101) when
 * it differs from the installed one. The subscriber hears onNext when nothing is shown, or from
 * the caller's onActivityResult once the dialog closes.
 */
public class CheckUpdatePresenter {

    public static final int UPDATE_DIALOG_REQUEST_CODE = 20101;

    Context mContext;

    public CheckUpdatePresenter(Context context) {
        mContext = context;
    }

    public void check(boolean manual, boolean respectRemindTag) {
        check(manual, respectRemindTag, null);
    }

    /**
     * manual: asked for by the user, who hears when the app is up to date. respectRemindTag: skip
     * the check once the user ticked "以后不再提示我".
     */
    public void check(boolean manual, boolean respectRemindTag, Subscriber subscriber) {
        if (respectRemindTag && getCheckVersionDialogTag().getDate() > 0) {
            next(subscriber);
            return;
        }
        VeldeviaApplication.getApiService().checkVersion()
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<VersionBean>() {
                    @Override
                    public void onNext(VersionBean versionBean) {
                        super.onNext(versionBean);
                        if (versionBean.getVersionName() == null
                                || versionBean.getVersionName().equals(Utils.getPackageInfo(mContext).versionName)) {
                            if (manual) {
                                ToastUtil.getInstance().showToast("已是最新版本");
                            }
                            next(subscriber);
                            return;
                        }
                        Intent intent = new Intent(mContext, UpdateDialogActivity.class);
                        intent.putExtra("bean", versionBean);
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).startActivityForResult(intent, UPDATE_DIALOG_REQUEST_CODE);
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                            next(subscriber);
                        }
                    }

                    @Override
                    public void onError(ResultException e) {
                        next(subscriber);
                    }
                });
    }

    private static void next(Subscriber subscriber) {
        if (subscriber != null) {
            subscriber.onNext(null);
        }
    }

    public static UpdateDialogTag getCheckVersionDialogTag() {
        UpdateDialogTag tag = GsonUtil.jsonToBean(CommonShared.getInstance().getCheckVersion(), UpdateDialogTag.class);
        if (tag == null) {
            tag = new UpdateDialogTag();
        }
        return tag;
    }

    /**
     * date: when the user asked not to be reminded again (0: never asked).
     */
    public static class UpdateDialogTag implements Serializable {
        long date;

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }
    }
}
