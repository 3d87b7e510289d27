/*
 * Inflates the logout row and wires its buttons once, in the constructor. The exit button asks for
 * confirmation through DialogUtil and calls ExitUtil.exitAppToLogin only on "退出"; "取消" does
 * nothing beyond closing.
 */
package com.veldevia.app.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.veldevia.app.R;
import com.veldevia.app.beans.SettingBean;
import com.veldevia.app.ui.setting.test.TestActivity;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.base.util.ModelUtil;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.util.Utils;

/**
 * The settings' logout row (SettingType.Exit); test builds also show the debug page's button.
 */
public class SettingExitHolder extends BaseRecyclerHolder<SettingBean> {

  @BindView(R.id.exit_btn)
  TextView exitBtn;
  @BindView(R.id.change_ip)
  Button changeIp;

  public SettingExitHolder(View parent) {
    // Listeners are set here rather than in onBind, so a recycled holder keeps them, and each uses
    // the tapped view's context at tap time.
    super(Utils.getInflate(parent, R.layout.setting_exit_item));
    exitBtn.setOnClickListener(v -> DialogUtil.show(v.getContext(), "确认退出登录？", "退出", "取消",
        (dialog, which) -> ExitUtil.exitAppToLogin(v.getContext()),
        (dialog, which) -> {
        }));
    // Shown only when ModelUtil.isTestModel() is true at creation, otherwise removed from layout.
    changeIp.setVisibility(ModelUtil.isTestModel() ? View.VISIBLE : View.GONE);
    changeIp.setOnClickListener(v -> new ActivityBuilder(v.getContext(), TestActivity.class).start());
  }

  /**
   * Left empty because the row shows no per-item data.
   */
  @Override
  public void onBind(SettingBean data) {
  }
}
