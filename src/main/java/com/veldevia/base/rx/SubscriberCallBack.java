/*
 * A base RxJava subscriber that turns any stream failure into a ResultException and routes it to
 * an overridable onError. That handler either opens an exit-dialog activity or shows a toast.
 * onComplete dismisses an optional progress dialog, and the throwable handler always calls
 * onComplete, so the dialog closes after a failure too.
 */
package com.veldevia.base.rx;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.veldevia.base.R;
import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.lib.util.LogUtil;
import com.veldevia.lib.util.ProgressDialogUtil;

import io.reactivex.subscribers.DefaultSubscriber;

public abstract class SubscriberCallBack<T> extends DefaultSubscriber<T> {

    /**
     * Code given to every failure that carries no ResultException in its chain; it is paired with
     * networkMsg below.
     */
    private final int networkCode = 404;
    private final String networkMsg = "网络连接失败";
    /**
     * Only the most recently shown dialog is tracked. Showing a second one replaces this
     * reference, and the earlier dialog is not dismissed by dismissProgressDialog.
     */
    private ProgressDialog progressDialog;

    protected SubscriberCallBack() {
    }

    @Override
    public void onStart() {
        LogUtil.d("onStart");
        super.onStart();
    }

    @Override
    public final void onError(Throwable e) {
        try {
            // Trace: if A wraps B and B wraps C, the loop ends with throwable = B and e = C.
            Throwable throwable = e;

            // Walk the cause chain, keeping the exception that directly wraps the root cause
            while (e.getCause() != null) {
                throwable = e;
                e = e.getCause();
            }

            // With no cause, throwable is e itself. Otherwise a ResultException is matched at
            // the root cause first, then where it directly wraps the root cause.
            if (e instanceof ResultException) {
                onError((ResultException) e);
            } else if (throwable instanceof ResultException) {
                onError((ResultException) throwable);
            } else {
                throwable.printStackTrace();
                onError(new ResultException(networkCode, networkMsg));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            // A terminal error never reaches onComplete through the stream, so it is called here
            // to run the shared cleanup.
            onComplete();
        }
    }

    /**
     * Subclasses may override this to handle errors themselves; it receives either the
     * ResultException found in the chain or the synthesized 404 one.
     */
    public void onError(ResultException e) {
        LogUtil.d("onError");

        // Error code 2021 opens the exit dialog instead of showing a toast
        if(e.getErrCode() == 2021){
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("tengyue://exitDialog"));
                // NEW_TASK is needed because the application context, not an activity, starts this
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", 1);
                BaseApplication.getContext().startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }else {
            ToastUtil.getInstance().showToast(e.getMessage());
        }
    }

    @Override
    public void onNext(T t) {
        LogUtil.d("onNext");
    }

    @Override
    public void onComplete() {
        LogUtil.d("onCompleted");
        dismissProgressDialog();
    }

    public void showProgressDialog(Context context) {
        try {
            // Uses the default loading string; the overload below takes a string resource id
            // instead.
            progressDialog = ProgressDialogUtil.progress(context, R.string.loading);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog(Context context, int content) {
        try {
            progressDialog = ProgressDialogUtil.progress(context, content);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        try {
            // The reference is cleared only when the dialog was showing. A dialog created but
            // already hidden keeps its reference until the next show replaces it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
