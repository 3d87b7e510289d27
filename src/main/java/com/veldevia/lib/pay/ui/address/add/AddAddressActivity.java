/*
 * Screen for creating or editing a shipping address. An AddressBean passed as an intent extra
 * switches it into edit mode and pre-fills the fields. Saving checks the input, writes it into the
 * bean and hands the bean to the presenter. On success the presenter calls back, and the saved
 * bean is returned to the caller as an activity result. The city comes from a separate picker
 * started for result with request code 13.
 */
package com.veldevia.lib.pay.ui.address.add;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.base.ui.BaseActivity;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.lib.base.bean.address.AddressBean;
import com.veldevia.lib.pay.ui.R;
import com.veldevia.lib.pay.ui.R2;
import com.veldevia.lib.util.Utils;
import com.veldevia.user.beans.UserDataCheckBean;
import com.veldevia.user.ui.register.choose.UserDataCheckListActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class AddAddressActivity extends BaseActivity implements IAddAddressView {

    /**
     * Null when adding, set from the extra when editing, and reused on save so an existing id is
     * kept.
     */
    AddressBean mBean;
    private static final String BEAN = "bean";
    @BindView(R2.id.name)
    EditText name;
    @BindView(R2.id.phone)
    EditText phone;
    @BindView(R2.id.city)
    TextView city;
    @BindView(R2.id.address)
    EditText address;
    @BindView(R2.id.default_switch)
    SwitchCompat defaultSwitch;

    /**
     * Used only to choose between the update and the add success message.
     */
    boolean isUpdate = false;
    IAddAddressPresenter mPresenter;

    @Override
    protected boolean needTranslucentStatus() {
        return false;
    }

    @Override
    protected void init() {
        // The presenter is created before anything else so that saveAddress can call it.
        mPresenter = new AddAddressPresenterImpl(this);
        if (getIntent().hasExtra(BEAN)) {
            mBean = (AddressBean) getIntent().getSerializableExtra(BEAN);
            isUpdate = true;
            name.setText(mBean.getName());
            phone.setText(mBean.getMobile());
            city.setText(mBean.getCity());
            address.setText(mBean.getAddress());
            defaultSwitch.setChecked(mBean.isIs_default());
        }
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_add_address;
    }

    @Override
    protected int menuId() {
        return R.menu.menu_address_save;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item is still passed to super, so the base class also sees every selection.
        if (item.getItemId() == R.id.ok) {
            saveAddress();
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveAddress() {
        // A fast repeated tap is ignored so that one address is not submitted twice.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        String userName = name.getText().toString().trim();
        String userPhone = phone.getText().toString().trim();
        // The city is not trimmed because it is set only by the picker, not typed in.
        String userCity = city.getText().toString();
        String userAddress = address.getText().toString().trim();
        boolean isChecked = defaultSwitch.isChecked();
        // The checks run in field order and stop at the first failure, which shows one toast for
        // that field.
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.getInstance().showToast(R.string.address_entry_name);
            return;
        }
        if (!Utils.checkMobile(userPhone)) {
            ToastUtil.getInstance().showToast(R.string.entry_true_phone);
            return;
        }
        if (TextUtils.isEmpty(userCity)) {
            ToastUtil.getInstance().showToast(R.string.address_choose_city);
            return;
        }
        if (TextUtils.isEmpty(userAddress)) {
            ToastUtil.getInstance().showToast(R.string.address_entry_address);
            return;
        }
        // A fresh bean has no id, which makes the presenter call add instead of update.
        if (mBean == null) {
            mBean = new AddressBean();
        }
        mBean.setName(userName);
        mBean.setMobile(userPhone);
        mBean.setCity(userCity);
        mBean.setAddress(userAddress);
        mBean.setIs_default(isChecked);
        mPresenter.add(mBean);
    }

    @Override
    public void addAddressSuccessCallBack(AddressBean bean) {
        // For example, editing an existing address shows update_success, while a new one shows
        // add_success.
        if (isUpdate) {
            ToastUtil.getInstance().showToast(R.string.update_success);
        } else {
            ToastUtil.getInstance().showToast(R.string.add_success);
        }
        // The bean, now holding its server id, goes back under the same "bean" key the screen
        // reads on start.
        Intent intent = new Intent();
        intent.putExtra(BEAN, bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R2.id.city)
    public void onCityClick(View v) {
        // The current selection list stored in the city view's tag is passed so the picker can
        // show it again, and the single-selection picker replies under request code 13.
        startActivityForResult(UserDataCheckListActivity.createIntent(mContext, new UserDataCheckListActivity.UserDataCheckExtra(1, false, UserDataCheckListActivity.UserDataCheckType.Address, (ArrayList<UserDataCheckBean>) v.getTag(R.id.tag_data))), 13);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker may return null data, which is ignored, and so is any extra that is
        // not an ArrayList.
        if (data != null) {
            Serializable extra = data.getSerializableExtra("data");
            if (extra instanceof ArrayList) {
                setTextAndTag(requestCode, (ArrayList<UserDataCheckBean>) extra);
            }
        }
    }

    /**
     * An empty selection leaves the city unchanged, and several picks are joined with no
     * separator, so "A" and "B" become "AB".
     */
    public void setTextAndTag(int requestCode, ArrayList<UserDataCheckBean> datas) {
        if (datas.size() == 0) {
            return;
        }
        String name = "";
        for (UserDataCheckBean bean : datas) {
            name += bean.getName();
        }
        if (requestCode == 13) {
            city.setText(name);
            // The list is kept as the view's tag so that the next tap reopens the picker with it.
            city.setTag(com.veldevia.user.R.id.tag_data, datas);
        }
    }

    /**
     * Opens the screen in edit mode with the given address.
     */
    public static void start(Context context, int requestCode, AddressBean bean) {
        new ActivityBuilder(context, AddAddressActivity.class).extra(BEAN, bean).startForResult(requestCode);
    }

    /**
     * Opens the screen in add mode with no bean extra.
     */
    public static void start(Context context, int requestCode) {
        new ActivityBuilder(context, AddAddressActivity.class).startForResult(requestCode);
    }

}
