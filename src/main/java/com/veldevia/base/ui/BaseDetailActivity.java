/*
 * Screen that fetches one item of type T and then shows it. init creates a loading dialog, hides
 * the content view and, by default, starts a refresh. onRefresh builds the request from
 * getRequestParams, subscribes to the subclass's Flowable with RxAndroidUtil's schedulers, and
 * routes each event to an overridable hook. onHttpSuccess reveals the content, and onHttpFinished
 * closes the dialog. init relies on contentView having been captured through setContentView
 * beforehand.
 */
package com.veldevia.base.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.veldevia.base.R;
import com.veldevia.base.rx.ResultException;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.util.ProgressDialogUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDetailActivity<T> extends BaseActivity {
	ProgressDialog loadingDialog = null;
	protected View contentView = null;

	@Override
	protected void init() {
		loadingDialog = ProgressDialogUtil.progress(mContext, R.string.loading);
		contentView.setVisibility(View.GONE);

		if (autoRefresh()) {
			startRefresh();
		}
	}

	@Override
	public void setContentView(View contentView) {
		this.contentView = contentView;
		super.setContentView(contentView);
	}

	public void onRefresh() {
		Map<String, String> map = getRequestParams();
		// A null map is replaced with an empty one, so getFlowable always receives a non-null map.
		if (map == null) {
			map = new HashMap<>();
		}
		getFlowable(map).compose(RxAndroidUtil.applySchedulers())
				.subscribe(new SubscriberCallBack<T>() {
					@Override
					public void onStart() {
						super.onStart();
						onHttpStart();
					}

					@Override
					public void onNext(T entityExt) {
						super.onNext(entityExt);
						onHttpSuccess(entityExt);
					}

					@Override
					public void onComplete() {
						super.onComplete();
						onHttpFinished();
					}

					// Errors also call onHttpFinished, so the dialog closes on failure as well as
					// on onComplete.
					@Override
					public void onError(ResultException e) {
						super.onError(e);
						onHttpError(e);
						onHttpFinished();
					}
				});
	}

	protected abstract Flowable getFlowable(Map map);

	protected abstract Map<String, String> getRequestParams();

	/**
	 * Shows the dialog before the request starts; loadingDialog exists only after init, so calling
	 * this earlier fails.
	 */
	public void startRefresh() {
		loadingDialog.show();
		onRefresh();
	}

	public void onHttpStart() {
	}

	public void onHttpError(ResultException e) {
	}

	public void onHttpSuccess(T bean) {
		contentView.setVisibility(View.VISIBLE);
	}

	public void onHttpFinished() {
		stopRefresh();
	}

	/**
	 * Dismisses only a showing dialog, and any exception from dismiss is printed rather than
	 * thrown.
	 */
	public void stopRefresh() {
		if (loadingDialog.isShowing()) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected boolean autoRefresh() {
		return true;
	}

	@Override
	abstract protected int layoutRes();
}
