/*
 * Base for the registration screens: it adds a login menu item and puts a "give up?" confirmation
 * in front of leaving. The menu item and the back action show the same dialog. On confirm, it runs
 * the supplied callback, or, if there is none, the parent's back handling through confirm.
 */
package com.veldevia.user.ui.register;

import android.view.MenuItem;

import com.veldevia.lib.base.interfaces.media.IMediaGlobalDisable;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.base.widget.CustomDialog;
import com.veldevia.user.R;
import com.veldevia.user.base.BaseUserActivity;

public abstract class BaseRegisterActivity extends BaseUserActivity implements IMediaGlobalDisable {

    @Override
    protected int menuId() {
        return R.menu.menu_reg_activity;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int statusId = item.getItemId();
        if (statusId == R.id.menu_login) {
            // This callback is empty, so confirming from the menu item closes the dialog without
            // reaching confirm.
            onBackClick(new CallBack() {
                @Override
                public void onCallBack() {

                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackClick(final CallBack back) {
        DialogUtil.show(
                mContext,
                R.string.are_you_sure_give_up,
                R.string.confirm,
                R.string.cancel,
                new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int which) {
                        // A non-null callback replaces the default; only a null callback falls
                        // back to confirm.
                        if (back != null) {
                            back.onCallBack();
                        } else {
                            confirm();
                        }
                    }
                },
                new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int which) {

                    }
                });
    }

    interface CallBack {
        void onCallBack();
    }

    @Override
    public void onBackClick() {
        // Passing null makes the confirm button run confirm, which is the parent's own back
        // handling.
        onBackClick(null);
    }

    /**
     * Calls the parent's onBackClick directly; calling this class's onBackClick would just show
     * the dialog again.
     */
    void confirm() {
        super.onBackClick();
    }
}
