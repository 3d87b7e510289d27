/*
 * Receives payment results through the Tencent open SDK and republishes them on the default
 * EventBus, then closes. onCreate and onNewIntent pass each incoming intent to the SDK handler,
 * which calls back into onResp. For responses of type 5, onResp posts a success or failure event.
 * It then finishes the activity, unless the repeat guard returns first.
 */
package com.veldevia.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.veldevia.lib.R;
import com.veldevia.lib.third.common.pay.bean.EventPayResult;
import com.veldevia.lib.third.common.pay.interfaces.PayType;
import com.veldevia.lib.util.Utils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_result);

		// The SDK handle is created with the app id read under the key WX_APP_ID.
		String appId = Utils.getMetaValue(this, "WX_APP_ID");
		api = WXAPIFactory.createWXAPI(this, appId);

		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before it is handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {

		// When the repeat guard fires, the response is ignored and the activity is not finished.
		if (Utils.isFastDoubleClick()) {
			return;
		}

		Log.d(TAG, resp.errCode + "\t" + resp.errStr + "\t" + resp.transaction);

		// Only responses of type 5 post an event; any other type just finishes.
		if (resp.getType() == 5) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				// Success is posted with status 1; failures are posted with -1 and a message.
				EventBus.getDefault().post(
						new EventPayResult(PayType.WEIXIN, 1));
			} else {
				String msg = getString(R.string.pay_fail);
				// User cancellation gets its own message; every other error code uses the generic
				// failure text.
				if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
					msg = getString(R.string.pay_cancel);
				}
				EventBus.getDefault().post(
						new EventPayResult(PayType.WEIXIN, -1, msg));
			}
		}

		finish();
	}

}
