/*
 * Checks the payment result screen. The test registers itself on the default EventBus around each
 * test and collects every EventPayResult posted. respond() builds the activity and feeds it a
 * PayResp carrying one error code through onResp. Each test then checks which result codes and
 * texts were posted, in order, and whether the activity finishes.
 */
package com.veldevia.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.veldevia.lib.third.common.pay.bean.EventPayResult;
import com.veldevia.lib.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * JUnit builds a new instance for each test method, so the list always starts empty.
     */
    private final List<EventPayResult> results = new ArrayList<>();

    @Subscribe
    public void onPayResult(EventPayResult result) {
        results.add(result);
    }

    @Before
    public void register() {
        // Registration must come before respond() posts, or the result would not be received.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Unregistering leaves no old test instance subscribed to the shared default bus.
        EventBus.getDefault().unregister(this);
    }

    private WXPayEntryActivity respond(int errCode) {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // Cleared before every response, so a time stored by an earlier call cannot affect this
        // one.
        Utils.lastClickTime = 0;
        activity.onResp(resp);
        return activity;
    }

    @Test
    public void paidResponsePostsSuccessAndCloses() {
        WXPayEntryActivity activity = respond(BaseResp.ErrCode.ERR_OK);
        assertEquals(1, results.size());
        assertEquals(EventPayResult.PAY_RESULT_SUCCESS, results.get(0).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelAndFailurePostErrorsWithTheirTexts() {
        respond(BaseResp.ErrCode.ERR_USER_CANCEL);
        respond(BaseResp.ErrCode.ERR_COMM);
        // Two responses in a row produce two events, kept in the order they were posted.
        assertEquals(2, results.size());
        assertEquals(EventPayResult.PAY_RESULT_ERROR, results.get(0).getResultCode());
        assertEquals("支付已取消", results.get(0).getError());
        assertEquals("支付失败", results.get(1).getError());
    }
}
