package com.veldevia.lib.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldevia.base.ui.BaseActivity;
import com.veldevia.lib.share.ThirdPartyManager;
import com.veldevia.lib.share.bean.BaseLoginBean;
import com.veldevia.lib.share.enums.ThirdAction;
import com.veldevia.lib.share.fragment.ShareBottomSheet;
import com.veldevia.lib.share.listener.IShareCallBackActivity;
import com.veldevia.lib.third.common.share.ShareBean;
import com.veldevia.lib.third.common.share.ShareWay;

import org.greenrobot.eventbus.Subscribe;

/**
 * Runs one WeChat or QQ sign-in or share for its caller: "type" is the way, "action" the
 * ThirdAction. It answers RESULT_OK with the way's name under "type" and, for a sign-in, the token
 * JSON under "data".
 */
public class ShareResultActivity extends BaseActivity implements IShareCallBackActivity {

    private ShareWay mShareWay;
    private ThirdAction mAction;

    public static void start(Context context, int requestCode, ThirdAction action, ShareBean bean) {
        Intent intent = new Intent(context, ShareResultActivity.class);
        intent.putExtra("type", bean.getShareWay());
        intent.putExtra("action", action);
        intent.putExtra("bean", bean);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected int layoutRes() {
        return 0;
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Override
    protected void init() {
        setSwipeBackEnable(false);
        mShareWay = (ShareWay) getIntent().getSerializableExtra("type");
        mAction = (ThirdAction) getIntent().getSerializableExtra("action");
        ShareBean bean = (ShareBean) getIntent().getSerializableExtra("bean");
        if (mAction == null) {
            finish();
            return;
        }
        switch (mAction) {
            case Login:
                ThirdPartyManager.getInstance(this).login(this, mShareWay);
                break;
            case Share:
                ShareBottomSheet.Companion.show(getSupportFragmentManager(), bean);
                break;
            case ShareNoUI:
                ThirdPartyManager.getInstance(this).share(this, bean);
                break;
        }
    }

    /**
     * The panel's own answer; the panel closes this activity when it goes.
     */
    @Override
    public void onShareCallBack(boolean success, ShareWay shareWay) {
        if (success) {
            setResult(RESULT_OK, new Intent().putExtra("type", shareWay == null ? null : shareWay.get()));
        }
    }

    @Subscribe
    public void onEvent(BaseLoginBean bean) {
        // With the panel up, the panel takes the answer.
        if (mAction == ThirdAction.Share) {
            return;
        }
        if (bean.getErrorCode() == BaseLoginBean.ErrorCode.SUCCESS) {
            setResult(RESULT_OK, new Intent().putExtra("type", mShareWay == null ? null : mShareWay.get())
                    .putExtra("data", bean.getData()));
        }
        finish();
    }
}
