/*
 * Order payment screen for a PayBean passed in the intent. On init it checks for a pay plugin and
 * then lets the base detail activity load the order through getFlowable. onHttpSuccess stores the
 * order in mMyOrderBean and binds it to the ViewHolder. The user picks an address and a payment
 * way, and the buy button asks IMyPayPresenter for a payment order. startPay hands that order to
 * the plugin's IPayPresenter. The outcome arrives as an EventPayResult on EventBus; on success the
 * order is checked with the server, and onPaySuccess returns RESULT_OK. Most handlers read
 * mMyOrderBean, which is set only after the first successful fetch.
 */
package com.veldevia.lib.pay.ui.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldevia.base.rx.ResultException;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.bean.PayBean;
import com.veldevia.lib.base.bean.address.AddressBean;
import com.veldevia.lib.base.ui.base.BaseVeldeviaDetailActivity;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.base.utils.LoginUtil;
import com.veldevia.lib.pay.ui.R;
import com.veldevia.lib.pay.ui.address.list.AddressListManagerActivity;
import com.veldevia.lib.pay.ui.api.PayApiService;
import com.veldevia.lib.pay.ui.bean.MyOrderBean;
import com.veldevia.lib.pay.ui.widget.MyPayCountDownTimerView;
import com.veldevia.lib.third.common.pay.bean.EventPayResult;
import com.veldevia.lib.third.common.pay.bean.OrderBean;
import com.veldevia.lib.third.common.pay.interfaces.IPayPresenter;
import com.veldevia.lib.third.common.pay.interfaces.IPayView;
import com.veldevia.lib.third.common.pay.interfaces.PayType;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.ProgressDialogUtil;
import com.veldevia.lib.util.Utils;
import com.veldevia.user.dao.UserDaoHelper;

import io.reactivex.Flowable;

import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 订单支付界面
 */

public class MyPayActivity extends BaseVeldeviaDetailActivity<MyOrderBean> implements IPayView, IMyPayView {
    
    ViewHolder mViewHolder;
    PayBean mPayBean;
    /**
     * Supplied by the pay plugin through PluginsManager; it performs the actual Alipay or WeChat
     * payment.
     */
    IPayPresenter mPayPresenter;
    IMyPayPresenter mMyPayPresenter;
    ProgressDialog mLoadingProgressDialog;
    /**
     * Null until onHttpSuccess runs; setAddress and the address and buy handlers all read it.
     */
    MyOrderBean mMyOrderBean;
    
    @Override
    protected int layoutRes() {
        return R.layout.activity_my_pay;
    }
    
    @Override
    protected void init() {
        // Without the bean extra there is no product to order, and the return keeps the rest of
        // init from running with a null mPayBean.
        if(!getIntent().hasExtra("bean")) {
            finish();
            return;
        }
        
        mPayBean = (PayBean) getIntent().getSerializableExtra("bean");
        
        setSwipeBackEnable(false);
        
        mViewHolder = new ViewHolder(getRootView());
        mMyPayPresenter = new MyPayPresenterImpl(this);
        
        // super.init() runs only when a pay plugin exists; otherwise the screen closes without the
        // base setup.
        if(PluginsManager.getPay() != null) {
            mPayPresenter = PluginsManager.getPay().getPayPresenter(this);
            super.init();
        } else {
            finish();
        }
    }
    
    @Override
    protected boolean needEventBus() {
        return true;
    }
    
    @Override
    protected Flowable getFlowable(Map map) {
        // The good type picks the endpoint: COURSE sends the PayBean id as course_id, while VIP
        // needs no argument.
        switch (mPayBean.getGoodType()) {
            case COURSE:
                //获取购买课程订单
                return RetrofitUtils.getApiService(PayApiService.class)
                        .getOnLineCourseOrder(mPayBean.getId());
            case VIP:
                //获取购买vip订单
                return RetrofitUtils.getApiService(PayApiService.class)
                        .getVipOrder();
        }
        
        // Any other good type yields no request.
        return null;
    }
    
    @Override
    protected Map<String, String> getRequestParams() {
        // No parameter map is needed because both requests above take their arguments directly.
        return null;
    }

    @Override
    public void onHttpSuccess(MyOrderBean myOrderBean) {
        super.onHttpSuccess(myOrderBean);
        // The order must be stored before binding, because later click handlers and the pay-result
        // event read this field.
        mMyOrderBean = myOrderBean;
        mViewHolder.bind(mMyOrderBean);
    }
    
    @Override
    public void onHttpError(ResultException exception) {
        // Any fetch error closes the screen, since there is no order to show or pay.
        finish();
    }

    @Subscribe
    public void onEvent(EventPayResult eventPayResult) {

        try {
            String goodName = mPayBean.getTitle();
            String goodId = mPayBean.getId();
            if (!Utils.isEmptyList(mMyOrderBean.getItems())) {
                // The product name defaults to the PayBean title and is replaced by the first
                // order item's title when the order has items.
                goodName = mMyOrderBean.getItems().get(0).getTitle();
            }
            JSONObject properties = new JSONObject();
            properties.put("course_name",goodName);
            properties.put("course_id", goodId);
            // Every pay type other than WEIXIN is labelled as Alipay.
            properties.put("pay_way", eventPayResult.getPayType() == PayType.WEIXIN?"微信":"支付宝");
            
            switch (eventPayResult.getResultCode()) {
                case 1:
                    properties.put("pay_state", "是");
                    // A success reported by the payment SDK is confirmed with the server through
                    // the presenter; the screen does not close here.
                    mMyPayPresenter.checkOrderStatus(eventPayResult.getPayType(),mMyOrderBean);
                    break;
                case -1:
                    properties.put("pay_state", "否");
                    ToastUtil.getInstance().showToast(eventPayResult.getError());
                    break;
            }

            // Uses getAddress_detail, so an address without an id is tracked as absent.
            if (mMyOrderBean.getAddress_detail() != null) {
                properties.put("address_exists", "是");
            } else {
                properties.put("address_exists", "否");
            }
            AnalyticsUtil.track("click_affirmbuy", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPaySuccess() {
        // The caller launched this screen with startForResult, so it receives RESULT_OK under its
        // own request code.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void startPay(PayType type, OrderBean orderBean) {
        if (type == PayType.WEIXIN) {
            // The loading dialog is shown only for WeChat Pay; onResume dismisses it when the user
            // returns to this screen.
            showLoadingProgressDialog();
        }
        mPayPresenter.buy(type, orderBean);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes any loading dialog left open from startPay once the activity is back in the
        // foreground.
        dismissLoadingProgressDialog();
    }

    private void showLoadingProgressDialog() {
        try {
            // Exceptions while creating or showing the dialog are printed, and the payment
            // proceeds without the dialog.
            mLoadingProgressDialog = ProgressDialogUtil.progress(mContext, "正在打开支付界面……");
            mLoadingProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissLoadingProgressDialog() {
        try {
            // The null and isShowing checks make this a no-op when no dialog was shown or it is
            // already closed.
            if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
                mLoadingProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context, int requestCode, PayBean payBean) {

        // A user who is not logged in is sent to login instead, and this screen is not opened, so
        // the caller gets no result for requestCode.
        if (!UserDaoHelper.getInstance().hasLoginUser()) {
            LoginUtil.startLoginActivity(context);
            return;
        }

        new ActivityBuilder(context, MyPayActivity.class)
                .extra("bean", payBean)
                .startForResult(requestCode);
    }
    
    @Override
    public void onBackClick() {
        // Asks the user to confirm cancellation. The first button does nothing; the second cancels
        // the loaded order (COURSE uses the course call, any other type the VIP call) and then
        // finishes. If no order has loaded yet, it finishes without a cancel call.
        DialogUtil.show(mContext, "取消订单", "返回后订单将取消，您确定取消该订单吗？", "我再等等", "确定取消", null, (dialog, which) -> {
        }, (dialog, which) -> {
            if (mMyOrderBean != null) {
                if (mPayBean.getGoodType() == PayBean.GoodType.COURSE) {
                    mMyPayPresenter.cancelCourseOrder(mMyOrderBean);
                } else {
                    mMyPayPresenter.cancelVipOrder(mMyOrderBean);
                }
            }
            doFinish();
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to an address-choice result that succeeded and carries a bean; the presenter
        // then changes the order's address and can report back through setAddress.
        if (requestCode == AddressListManagerActivity.CHOOSEADDRESS_REQUESTCODE
                && resultCode == RESULT_OK && data.hasExtra("bean")) {
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("bean");
            mMyPayPresenter.changeOrderAddress(mMyOrderBean, addressBean);
        }
    }
    
    @Override
    public void setAddress(AddressBean addressBean) {
        // The new address is stored on the order and the whole view is rebound, which also resets
        // the countdown from the order's expiry.
        mMyOrderBean.setAddress_detail(addressBean);
        mViewHolder.bind(mMyOrderBean);
    }
    
    /**
     * View state for the screen, with fields filled by the generated binding class. payWay records
     * the chosen payment way, and the click handlers act on the activity's current order.
     */
    class ViewHolder {
        
        @BindView(R.id.cut_down_timer)
        MyPayCountDownTimerView mCutDownTimer;
        @BindView(R.id.name_phone)
        TextView mNamePhone;
        @BindView(R.id.address)
        TextView mAddress;
        @BindView(R.id.address_tip)
        TextView mAddressTip;
        @BindView(R.id.choose_address_btn)
        LinearLayout mChooseAddressBtn;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.pay_way_zhifubao_radio)
        ImageView mPayWayZhifubaoRadio;
        @BindView(R.id.choose_zhifubao_btn)
        LinearLayout mChooseZhifubaoBtn;
        @BindView(R.id.pay_way_weixin_radio)
        ImageView mPayWayWeixinRadio;
        @BindView(R.id.choose_weixin_btn)
        LinearLayout mChooseWeixinBtn;
        @BindView(R.id.buy_btn)
        Button mBuyBtn;
        @BindView(R.id.address_notify)
        View mAddressNotify;
        @BindView(R.id.address_group)
        View mAddressGroup;
        
        final int ZHIFUBAO = 1;
        final int WEIXIN = 2;
        /**
         * Alipay is selected until onPayWayClick changes it.
         */
        int payWay = ZHIFUBAO;
        
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
        
        public void bind(MyOrderBean data) {
            
            // Only the first item is shown; its price has already been divided by 100 in
            // getSum_money.
            if (!Utils.isEmptyList(data.getItems())) {
                MyOrderBean.GoodBean goodBean = data.getItems().get(0);
                mTitle.setText(goodBean.getTitle());
                double price = goodBean.getSum_money();
                mPrice.setText("￥" + Utils.getPrice(price));
            }
            
            // The address section appears only for orders that need delivery; inside it, either
            // the address details or the prompt tip is shown.
            if (data.isNeed_delivery()) {
                mAddressNotify.setVisibility(View.VISIBLE);
                mAddressGroup.setVisibility(View.VISIBLE);
                if (data.getAddress_detail() != null) {
                    mAddress.setText("收货地址：" + data.getAddress_detail().getCity() + data.getAddress_detail().getAddress());
                    mNamePhone.setText("收件人：" + data.getAddress_detail().getName() + "\t" + data.getAddress_detail().getMobile());
                    mAddressTip.setVisibility(View.GONE);
                    mAddress.setVisibility(View.VISIBLE);
                    mNamePhone.setVisibility(View.VISIBLE);
                } else {
                    mAddressTip.setVisibility(View.VISIBLE);
                    mAddress.setVisibility(View.GONE);
                    mNamePhone.setVisibility(View.GONE);
                }
                
            } else {
                mAddressNotify.setVisibility(View.GONE);
                mAddressGroup.setVisibility(View.GONE);
            }
            
            // The remaining time in milliseconds; for example, an order expiring 1,800 seconds
            // from now gives 1,800,000. It can be zero or negative once the order has expired.
            mCutDownTimer.setTime(data.getExpire_ts() - new Date().getTime());
        }

        @OnClick(R.id.choose_address_btn)
        public void onAddressChooseBtnClick(View view) {
            // Opens the address list in choose mode with the current address; the choice comes
            // back through onActivityResult.
            AddressListManagerActivity.start(mContext, AddressBean.ShowState.Choose, mMyOrderBean.getAddress_detail());
        }

        @OnClick({R.id.choose_zhifubao_btn, R.id.choose_weixin_btn})
        public void onPayWayClick(View view) {
            // Each branch updates both radio images, so only the chosen way shows as checked.
            switch (view.getId()) {
                case R.id.choose_zhifubao_btn:
                    mPayWayZhifubaoRadio.setImageResource(R.mipmap.address_default_radio_checked);
                    mPayWayWeixinRadio.setImageResource(R.mipmap.address_default_radio_normal);
                    payWay = ZHIFUBAO;
                    break;
                case R.id.choose_weixin_btn:
                    mPayWayWeixinRadio.setImageResource(R.mipmap.address_default_radio_checked);
                    mPayWayZhifubaoRadio.setImageResource(R.mipmap.address_default_radio_normal);
                    payWay = WEIXIN;
                    break;
                default:
                    break;
            }
        }
        
        @OnClick(R.id.buy_btn)
        public void onBuyBtnClick(View view) {
            // Rapid repeated taps are ignored so that two payment orders are not requested.
            if(Utils.isFastDoubleClick()) { return; }
            // The timer's enabled state decides whether the order can still be paid; when it is
            // not enabled, the expired message is shown.
            if(mCutDownTimer.isEnabled()) {
                // Orders that need delivery cannot be paid until an address with an id is set.
                if(mMyOrderBean.isNeed_delivery() && mMyOrderBean.getAddress_detail() == null) {
                    ToastUtil.getInstance().showToast("请填写收货地址");
                    return;
                }
                switch (payWay) {
                    case ZHIFUBAO:
                        mMyPayPresenter.getPayOrder(PayType.ZHIFUBAO, mMyOrderBean);
                        break;
                    case WEIXIN:
                        mMyPayPresenter.getPayOrder(PayType.WEIXIN, mMyOrderBean);
                        break;
                }
            } else {
                ToastUtil.getInstance().showToast("抱歉，订单已超时，请重新购买");
            }
        }
    }
}
