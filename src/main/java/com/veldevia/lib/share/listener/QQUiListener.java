/*
 * Maps each of QQ's three outcomes to a BaseLoginBean on EventBus: completion becomes SUCCESS with
 * the response's text (String.valueOf turns a null response into "null"), an error becomes FAIL
 * with its message, and a cancel becomes CANCEL with no data.
 */
package com.veldevia.lib.share.listener;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.veldevia.lib.share.bean.BaseLoginBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts QQ's answer to a sign-in or share as a BaseLoginBean.
 */
public class QQUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        EventBus.getDefault().post(new BaseLoginBean(BaseLoginBean.ErrorCode.SUCCESS, String.valueOf(response)));
    }

    @Override
    public void onError(UiError uiError) {
        EventBus.getDefault().post(new BaseLoginBean(BaseLoginBean.ErrorCode.FAIL, uiError.errorMessage));
    }

    @Override
    public void onCancel() {
        EventBus.getDefault().post(new BaseLoginBean(BaseLoginBean.ErrorCode.CANCEL, null));
    }
}
