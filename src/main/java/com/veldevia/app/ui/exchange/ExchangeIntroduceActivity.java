/*
 * Shows the exchange-code usage page from its layout alone; init adds no setup.
 */
package com.veldevia.app.ui.exchange;

import com.veldevia.app.R;
import com.veldevia.base.ui.BaseActivity;

/**
 * @Description: 兑换码 使用说明页面
 */
public class ExchangeIntroduceActivity extends BaseActivity {

    @Override
    protected int layoutRes() {
        return R.layout.activity_exchange_introduce;
    }

    @Override
    protected void init() {

    }
}
