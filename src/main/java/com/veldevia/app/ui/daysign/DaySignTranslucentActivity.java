/*
 * Screen with no layout that runs the daily sign request as soon as init runs. It opens
 * DaySignActivity with the returned bean on success and finishes itself when the request
 * completes.
 */
package com.veldevia.app.ui.daysign;

import com.veldevia.app.beans.DaySignBean;
import com.veldevia.base.ui.BaseActivity;

/**
 * 自动签到，成功后打开签到页
 */
public class DaySignTranslucentActivity extends BaseActivity implements DaySignTranslucentContract.View {
    DaySignTranslucentContract.Presenter mPresenter;

    @Override
    protected int layoutRes() {
        // Zero is returned in place of a layout resource; the screen only hosts the request.
        return 0;
    }
    @Override
    protected boolean needDefaultToolBar() {
        return false;
    }
    @Override
    protected void init() {
        mPresenter = new DaySignTranslucentPresenterImpl(this);
        mPresenter.daySign();
    }
    @Override
    public void daySignSuccess(DaySignBean bean) {
        DaySignActivity.Companion.start(mContext, bean);
    }

    @Override
    public void daySignComplete() {
        finish();
    }
}
