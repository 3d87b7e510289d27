/*
 * Bridges a payment request from the React side into the native pay plugin and sends the outcome
 * back. init reads the "data" extra as JSON, picks WeChat or Alipay from its paymentWay and calls
 * the plugin presenter's buy with the decoded order. The EventPayResult handler broadcasts
 * "onPayResult" with the pay type, result code and error, then finishes. onResume covers a WeChat
 * flow that returns without an event: from the second resume on, it broadcasts result -1 and
 * finishes.
 */
package com.veldevia.lib.pay.ui.pay;

import com.veldevia.base.ui.BaseActivity;
import com.veldevia.lib.third.common.pay.bean.EventPayResult;
import com.veldevia.lib.third.common.pay.bean.OrderBean;
import com.veldevia.lib.third.common.pay.interfaces.IPayPresenter;
import com.veldevia.lib.third.common.pay.interfaces.IPayView;
import com.veldevia.lib.third.common.pay.interfaces.PayType;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class RNPayResultActivity extends BaseActivity implements IPayView {
    IPayPresenter mPayPresenter;
    /**
     * True until the end of the first onResume; every later resume sees false.
     */
    AtomicBoolean firstOnResume = new AtomicBoolean(true);

    @Override
    protected void init() {
        setSwipeBackEnable(false);
        // Without a pay plugin, or without the data extra, the activity closes at once.
        if (PluginsManager.getPay() != null) {
            mPayPresenter = PluginsManager.getPay().getPayPresenter(this);
            if (getIntent().hasExtra("data")) {
                try {
                    JSONObject parames = new JSONObject(getIntent().getStringExtra("data"));
                    String paymentWay = parames.getString("paymentWay");
                    OrderBean orderBean = GsonUtil.jsonToBean(parames.getString("orderInfo"), OrderBean.class);
                    // Any paymentWay other than "wechat" is treated as Alipay. A parse failure is
                    // only logged, and the activity is left open.
                    mPayPresenter.buy(paymentWay.equals("wechat") ? PayType.WEIXIN : PayType.ZHIFUBAO, orderBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Subscribe
    public void onEvent(EventPayResult result) {
        try {
            if (PluginsManager.getReact() != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("paymentWay", result.getPayType() == PayType.WEIXIN ? "wechat" : "alipay");
                map.put("result", result.getResultCode());
                map.put("error", result.getError());
                PluginsManager.getReact().sendBroadCast(mContext, "onPayResult", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Finishes even when the broadcast throws or the React plugin is absent.
        finish();
    }

    @Override
    protected int layoutRes() {
        // Zero: no content layout is set.
        return 0;
    }

    @Override
    protected boolean needEventBus() {
        // Registers with EventBus so that onEvent receives EventPayResult.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows init directly and is skipped; a later resume means the user
        // came back from the payment app.
        if (!firstOnResume.get()) {
            if (getIntent().hasExtra("data")) {
                try {
                    Map<String, Object> map = new HashMap<>();
                    JSONObject parames = new JSONObject(getIntent().getStringExtra("data"));
                    String paymentWay = parames.getString("paymentWay");
                    // Only WeChat is reported here; an Alipay resume waits for the event instead.
                    if (paymentWay.equals("wechat")) {
                        map.put("paymentWay", paymentWay);
                        map.put("result", -1);
                        PluginsManager.getReact().sendBroadCast(mContext, "onPayResult", map);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        firstOnResume.set(false);
    }
}
