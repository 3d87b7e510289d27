package com.veldevia.lib.pay.ui.pay;

import static com.veldevia.app.ui.daysign.DaySignTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.http.okhttp.OkHttpUtils;
import com.veldevia.lib.base.bean.PayBean;
import com.veldevia.lib.base.bean.address.AddressBean;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.pay.ui.R;
import com.veldevia.lib.pay.ui.address.list.AddressListManagerActivity;
import com.veldevia.lib.third.common.pay.bean.EventPayResult;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.lib.util.Utils;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.dao.UserDaoHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the payment screens against the stub server with a signed-in seed user. Every
 * EventPayResult posted on the default EventBus is collected in results. Each test gets a fresh
 * server state and sign-in from setUp, and the instance is registered around it, so results holds
 * only that test's events. The RN deep-link test and the VIP order test both pay with Alipay and
 * get code -1. The course test checks the price conversion from fen. signedIn and click are static
 * helpers that other tests reuse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class MyPayActivityTest {

    /**
     * Appended by onPayResult in posting order. Tests poll it with await.
     */
    private final List<EventPayResult> results = new ArrayList<>();

    /**
     * Uses EventBus's default thread mode, so it runs on the thread that posts the event.
     */
    @Subscribe
    public void onPayResult(EventPayResult result) {
        results.add(result);
    }

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The app's client signed in to the stand-in server as seed user 10001. */
    public static void signedIn() throws Exception {
        // The server is reset first, so each caller starts from the server's fresh data.
        StubServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The static context, image loader and Retrofit are all set up on the one OkHttp client
        // whose jar gets the session cookie below. That way Retrofit calls carry the cookie.
        BaseApplication.mContext = app;
        ImageLoaderUtil.init(app);
        RetrofitUtils.getInstance().init(OkHttpUtils.getInstance().getOkHttpClient());
        HttpUrl url = HttpUrl.parse(StubServer.BASE);
        OkHttpUtils.getInstance().getOkHttpClient().cookieJar()
                .saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "_lc=seed-session-10001")));
        // A local user record matching the session: user 10001 with its mobile number.
        UserDaoHelper.getInstance().addData(new UserBeanTable(
                GsonUtil.jsonToBean("{\"user_id\":\"10001\",\"mobile\":\"13800000001\"}", UserBean.class)));
    }


    /**
     * Clears the click guard before clicking. It then idles the main looper so work the click
     * posted has run before returning.
     */
    static void click(Activity activity, int id) {
        Utils.lastClickTime = 0;
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        signedIn();
        // Registration makes onPayResult receive events. tearDown undoes it so old test instances
        // stop collecting.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void rnPaymentWithAlipayAnswersUnpaidAndCloses() throws Exception {
        // The data extra is the JSON payment request the RN page passes: the alipay way and the
        // order string.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://payResult"))
                .putExtra("data", "{\"paymentWay\":\"alipay\",\"orderInfo\":{\"alipaySign\":\"order=1\"}}");
        RNPayResultActivity activity = Robolectric.buildActivity(RNPayResultActivity.class, intent).setup().get();
        await(activity::isFinishing);
        // Exactly one event arrives, carrying code -1 and the failure text.
        assertEquals(1, results.size());
        assertEquals(-1, results.get(0).getResultCode());
        assertEquals("支付失败", results.get(0).getError());
    }

    @Test
    public void courseOrderShowsTheServersAmountInYuan() throws Exception {
        // A course order for course 401.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPayActivity.class)
                .putExtra("bean", new PayBean(PayBean.GoodType.COURSE, "401", "招生实战课"));
        MyPayActivity pay = Robolectric.buildActivity(MyPayActivity.class, intent).setup().get();
        TextView price = pay.findViewById(R.id.price);
        await(() -> price.getText().length() > 0);
        // The server's total_money of 19900 fen divided by 100 gives 199 yuan, shown as ￥199.
        assertEquals("￥199", price.getText().toString());
        // the server keeps the order in fen (the open order is answered again)
        Response order = OkHttpUtils.getInstance().getOkHttpClient().newCall(
                new Request.Builder().url(StubServer.BASE + "api/trade/course/buy?course_id=401").build()).execute();
        // Requesting the same course again returns the still-open order, so its raw amount in fen
        // can be read.
        assertEquals(19900, new JSONObject(order.body().string()).getJSONObject("data").getLong("total_money"));
    }

    @Test
    public void vipOrderTakesAnAddressAndPaysUnpaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPayActivity.class)
                .putExtra("bean", new PayBean(PayBean.GoodType.VIP));
        MyPayActivity pay = Robolectric.buildActivity(MyPayActivity.class, intent).setup().get();
        TextView title = pay.findViewById(R.id.title);
        await(() -> title.getText().length() > 0);
        assertEquals("年度会员", title.getText().toString());

        // the delivery order comes with the default address
        TextView address = pay.findViewById(R.id.address);
        // Shown before any choice is made: the default address.
        assertEquals("收货地址：北京市海淀区中关村大街1号", address.getText().toString());

        // the address list opens in Choose mode; tapping a row returns it
        click(pay, R.id.choose_address_btn);
        ShadowActivity.IntentForResult choose = shadowOf(pay).getNextStartedActivityForResult();
        // The list is started for a result with the choose-address request code.
        assertEquals(AddressListManagerActivity.CHOOSEADDRESS_REQUESTCODE, choose.requestCode);
        AddressListManagerActivity list = Robolectric.buildActivity(AddressListManagerActivity.class, choose.intent).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        await(() -> recycler.getChildCount() > 2);
        View row = recycler.getChildAt(2);
        // Choose mode hides the delete button. Tapping the row returns its address and finishes
        // the list.
        assertEquals(View.GONE, row.findViewById(R.id.delete_btn).getVisibility());
        row.findViewById(R.id.click_item).performClick();
        assertTrue(list.isFinishing());
        Intent chosen = shadowOf(list).getResultIntent();
        AddressBean bean = (AddressBean) chosen.getSerializableExtra("bean");
        // Position 2, after the header, is the address with id "2".
        assertEquals("2", bean.getId());

        shadowOf(pay).receiveResult(choose.intent, Activity.RESULT_OK, chosen);
        // The chosen address is applied asynchronously, so the test waits for the new district.
        await(() -> address.getText().toString().contains("朝阳区"));
        assertEquals("收货地址：北京市朝阳区建国路88号", address.getText().toString());

        // Alipay answers unpaid: the screen stays with the failure shown
        click(pay, R.id.buy_btn);
        await(() -> !results.isEmpty());
        // Idling lets the toast posted after the result event appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, results.get(0).getResultCode());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed payment leaves this screen open, unlike RNPayResultActivity, which finishes.
        assertFalse(pay.isFinishing());
    }
}
