/*
 * Top row of the exchange list, where the user types a code and redeems it. The holder acts as the
 * view for ExchangeHeaderPresenterImpl: tapping the use button hands the field's text to
 * doExchange. On success the presenter calls onExchangeSuccess, which clears the field, refreshes
 * user info for annual VIP codes and inserts the new record under the header.
 */
package com.veldevia.app.ui.exchange;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.app.R;
import com.veldevia.app.beans.ExchangeHistoryBean;
import com.veldevia.app.ui.user.IUserPresenter;
import com.veldevia.app.ui.user.IUserView;
import com.veldevia.app.ui.user.UserPresenterImpl;
import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.base.util.image.ImageUtil;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.dao.user.UserBean;
import com.veldevia.lib.base.utils.H5Url;
import com.veldevia.lib.util.Utils;
import com.veldevia.lib.web.CommonWebActivity;
import com.veldevia.user.widget.EditTextLayout;

public class ExchangeHeaderHolder extends BaseRecyclerHolder implements EditTextLayout.SimpleTextWatcher, IExchangeHeaderView, IUserView {

    @BindView(R.id.invite_code)
    EditTextLayout mInviteCode;
    @BindView(R.id.use_btn)
    Button mUseBtn;
    @BindView(R.id.get_more_btn)
    LinearLayout mGetMoreBtn;

    IExchangeHeaderPresenter mPresenter;
    IUserPresenter mUserPresenter;


    public ExchangeHeaderHolder(View itemView) {
        super(Utils.getInflate(itemView, R.layout.include_use_code));
        mInviteCode.setHint("请填写兑换码");
        mInviteCode.setIcon(R.mipmap.exchange_code_icon);
        mInviteCode.setWatcher(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mInviteCode.getLayoutParams();
        // Fixes the input's height at 46dp converted to pixels; the cast expects the field's
        // layout params to be LinearLayout params.
        layoutParams.height = ImageUtil.dip2px(BaseApplication.mContext, 46.0F);
        mInviteCode.setLayoutParams(layoutParams);
        mPresenter = new ExchangeHeaderPresenterImpl(this);
        mUserPresenter = new UserPresenterImpl(this);
    }


    @Override
    public void afterTextChanged() {
        // The use button is enabled only while the field holds text, so an empty field leaves it
        // disabled.
        if (!TextUtils.isEmpty(mInviteCode.getText())) {
            mUseBtn.setEnabled(true);
            return;
        }
        mUseBtn.setEnabled(false);
    }

    @OnClick(R.id.use_btn)
    public void onUseBtnClick(View view) {
        // Closes the soft keyboard of the hosting activity, then submits the field's text as it
        // stands.
        Utils.closeSoftKeyboard(Utils.getActivity(view.getContext()));
        mPresenter.doExchange(mInviteCode.getText().toString());
    }

    @OnClick(R.id.get_more_btn)
    public void onGetMoreBtnClick(View view) {
        new ActivityBuilder(view.getContext(), CommonWebActivity.class)
                .extra("url", H5Url.INVITE)
                .start();
    }

    @Override
    public Context getContext() {
        return itemView.getContext();
    }

    @Override
    public void onExchangeError(String msg) {
        ToastUtil.getInstance().showToast(msg);
    }

    @Override
    public void onExchangeSuccess(ExchangeHistoryBean bean) {
        mInviteCode.setText("");
        // 使用年卡的兑换码需要刷新用户信息
        if (bean.getExchange_type_str().equals("annualvip")) {
            mUserPresenter.refreshUserInfo();
        }
        // Index 1 places the new record right below the header at index 0. That makes it the first
        // history row, which is the row ExchangeHistoryHolder gives the group title.
        getAdapter().addData(1, bean);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onBind(Object data) {

    }

    @Override
    public void refreshUserInfoSuccess(UserBean bean) {

    }
}
