/*
 * Shows a push-notification switch whose state is saved in shared preferences as "on" or "off".
 * Init restores the checkbox from that value and asks the presenter to sync the server. Each later
 * toggle saves the new value, calls the presenter again, and opens or closes the GeTui plugin when
 * one is registered.
 */
package com.veldevia.app.ui.setting.push;

import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.app.R;
import com.veldevia.base.ui.BaseActivity;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.third.inter.PluginsManager;

public class GetuiActivity extends BaseActivity implements GetuiContract.View {

    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.click_item)
    View clickItem;

    GetuiContract.Presenter mPresenter;

    @Override
    protected int layoutRes() {
        return R.layout.activity_setting_getui;
    }

    @Override
    protected void init() {
        mPresenter = new GetuiPresenterImpl(this);
        // The checkbox is set before its listener is attached, so restoring the state here neither
        // saves it again nor touches the plugin.
        if (CommonShared.getInstance().getPushOpen().equals("on")) {
            checkBox.setChecked(true);
            mPresenter.switchChange(true);
        } else {
            checkBox.setChecked(false);
            mPresenter.switchChange(false);
        }

        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            CommonShared.getInstance().setPushOpen(isChecked ? "on" : "off");
            if (isChecked){
                mPresenter.switchChange(true);
            } else {
                mPresenter.switchChange(false);
            }

            boolean open = isChecked;
            if (PluginsManager.getGeTui() != null){
                if (open){
                    PluginsManager.getGeTui().open(getContext().getApplicationContext());
                } else {
                    PluginsManager.getGeTui().close(getContext().getApplicationContext());
                }
            }
        });
    }


    @OnClick(R.id.click_item)
    public void onItemClick(View v) {
        // performClick toggles the checkbox and so fires the listener. The enabled check drops row
        // clicks while the presenter has the switch disabled for a running request.
        v.post(() -> {
            if (checkBox.isEnabled()) {
                checkBox.performClick();
            }
        });
    }

    @Override
    public void enable() {
        checkBox.setEnabled(true);
    }

    @Override
    public void disable() {
        checkBox.setEnabled(false);
    }
}
