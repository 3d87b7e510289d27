/*
 * Displays one saved address and handles taps on its controls. onBind stores the bean in each
 * clickable view's tag and lays out the row by the bean's show state. Manage mode shows the
 * default, edit and delete controls; Choose mode hides them and marks the chosen and the default
 * address. Default and delete requests go to the presenter, which calls back into this holder on
 * success so it can change the adapter's shared data. A tap on a row in Choose mode returns that
 * address to the hosting activity and finishes it.
 */
package com.veldevia.lib.pay.ui.address.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.base.util.image.ImageUtil;
import com.veldevia.lib.base.bean.address.AddressBean;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.pay.ui.R;
import com.veldevia.lib.pay.ui.R2;
import com.veldevia.lib.pay.ui.address.add.AddAddressActivity;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.Utils;

import io.reactivex.Flowable;

public class AddressItemHolder extends BaseRecyclerHolder<AddressBean> implements IAddressItemHolderView {
    /**
     * Each row builds its own presenter, which keeps this holder as the view it reports success
     * to.
     */
    IAddressItemHolderPresenter mPresenter = new AddressItemHolderPresenterImpl(this);
    @BindView(R2.id.address_default_radio)
    ImageView mAddressDefaultRadio;
    @BindView(R2.id.address_text)
    TextView mAddressText;
    @BindView(R2.id.choose_bottom_line)
    View chooseBottomLine;
    @BindView(R2.id.choose_top_line)
    View chooseTopLine;
    @BindView(R2.id.default_icon)
    View defaultIcon;
    @BindView(R2.id.click_item)
    ConstraintLayout mClickItem;
    @BindView(R2.id.default_radio_btn)
    TextView mDefaultRadioBtn;
    @BindView(R2.id.delete_btn)
    TextView mDeleteBtn;
    @BindView(R2.id.divider)
    View mDivider;
    @BindView(R2.id.edit_btn)
    TextView mEditBtn;
    @BindView(R2.id.name)
    TextView mName;
    @BindView(R2.id.phone)
    TextView mPhone;

    public AddressItemHolder(View view) {
        super(Utils.getInflate(view, R.layout.address_list_item));
    }

    @Override
    public void onBind(AddressBean bean) {
        // The click handlers read the bean back from these tags, so every handler acts on the bean
        // last bound to this recycled row.
        mDefaultRadioBtn.setTag(R.id.tag_data, bean);
        mAddressDefaultRadio.setTag(R.id.tag_data, bean);
        mClickItem.setTag(R.id.tag_data, bean);
        mEditBtn.setTag(R.id.tag_data, bean);
        mDeleteBtn.setTag(R.id.tag_data, bean);
        // Both branches change only the top margin of these params, which are applied once after
        // the switch.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mDivider.getLayoutParams();

        // The show state must be set before binding, because a switch on a null enum throws
        // NullPointerException. Any other value leaves the visibilities from the row's previous
        // binding.
        switch (bean.getShowState()) {
            case Manage:
                mDivider.setVisibility(View.VISIBLE);
                mDefaultRadioBtn.setVisibility(View.VISIBLE);
                mDeleteBtn.setVisibility(View.VISIBLE);
                mEditBtn.setVisibility(View.VISIBLE);
                chooseBottomLine.setVisibility(View.GONE);
                chooseTopLine.setVisibility(View.GONE);
                mAddressDefaultRadio.setVisibility(View.VISIBLE);
                defaultIcon.setVisibility(View.GONE);
                mName.setPadding(0, 0, 0, 0);
                // Manage mode puts 12 dp above the divider and Choose mode puts 15 dp; dip2px
                // converts each value to pixels for this context.
                layoutParams.topMargin = ImageUtil.dip2px(itemView.getContext(), 12);
                if (bean.isIs_default()) {
                    mAddressDefaultRadio.setImageResource(R.mipmap.address_default_radio_checked);
                } else {
                    mAddressDefaultRadio.setImageResource(R.mipmap.address_default_radio_normal);
                }
                break;
            case Choose:
                mDivider.setVisibility(View.INVISIBLE);
                mDefaultRadioBtn.setVisibility(View.GONE);
                mDeleteBtn.setVisibility(View.GONE);
                mEditBtn.setVisibility(View.GONE);
                mAddressDefaultRadio.setVisibility(View.GONE);
                layoutParams.topMargin = ImageUtil.dip2px(itemView.getContext(), 15);
                if (bean.isChoose()) {
                    chooseBottomLine.setVisibility(View.VISIBLE);
                    chooseTopLine.setVisibility(View.VISIBLE);
                } else {
                    chooseBottomLine.setVisibility(View.GONE);
                    chooseTopLine.setVisibility(View.GONE);
                }
                if (bean.isIs_default()) {
                    defaultIcon.setVisibility(View.VISIBLE);
                    // Moves the name 4 dp right to make room for the default icon. The else branch
                    // resets the padding because rows are recycled.
                    mName.setPadding(ImageUtil.dip2px(itemView.getContext(), 4), 0, 0, 0);
                } else {
                    defaultIcon.setVisibility(View.GONE);
                    mName.setPadding(0, 0, 0, 0);
                }
                break;
        }
        mDivider.setLayoutParams(layoutParams);
        // Adds a fixed recipient label before the name.
        mName.setText("收件人：" + bean.getName());
        mPhone.setText(bean.getMobile());
        mAddressText.setText(bean.getAddress());

    }

    @OnClick({R2.id.default_radio_btn, R2.id.address_default_radio})
    public void onDefaultRadioBtnClick(View view) {
        // Both the default text button and the radio image lead here.
        AddressBean tag = (AddressBean) view.getTag(R.id.tag_data);
        mPresenter.setAddressDefault(tag);
    }

    @OnClick({R2.id.click_item})
    public void onItemClick(View view) {
        AddressBean tag = (AddressBean) view.getTag(R.id.tag_data);
        // Taps on the row act only in Choose mode; in Manage mode they do nothing.
        if (tag.getShowState() == AddressBean.ShowState.Choose) {
            // The broadcast is skipped when no React plugin is present, but the result is still
            // returned.
            if (PluginsManager.getReact() != null) {
                PluginsManager.getReact().sendBroadCast(view.getContext(), "onChooseAddress", tag);
            }
            Activity activity = Utils.getActivity(view.getContext());
            Intent intent = new Intent();
            intent.putExtra("bean", tag);
            // The bean goes back under the extra key "bean", the key the list activity reads in
            // onActivityResult. finish closes the list right after.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @OnClick({R2.id.edit_btn})
    public void onEditBtnClick(View view) {
        AddressBean tag = (AddressBean) view.getTag(R.id.tag_data);
        // Opens the add-address screen with the same mode argument, 1, as the header, plus the
        // bean to edit.
        AddAddressActivity.start(Utils.getActivity(view.getContext()), 1, tag);
    }

    @OnClick({R2.id.delete_btn})
    public void onDeleteBtnClick(View view) {
        // The bean is read from the tag only when the user confirms. Cancel does nothing.
        DialogUtil.show(view.getContext(), "是否删除该地址", "确认", "取消", (dialog, index) -> {
            AddressBean tag = (AddressBean) view.getTag(R.id.tag_data);
            mPresenter.deleteAddress(tag);
        }, (dialog, index) -> {
        });

    }

    @Override
    public void setAddressDefaultSuccessCallBack(AddressBean bean) {
        // The confirmed bean is flagged here, outside the stream, because the filter skips it by
        // identity. The adapter redraws once, on completion, after every other flag is cleared.
        // Non-address items, such as the header, are filtered out.
        bean.setIs_default(true);
        // Only one address may be the default: clear the flag on all others
        Flowable.fromArray(getAdapter().getData().toArray())
                .filter(data -> data instanceof AddressBean && data != bean)
                .doOnComplete(() -> getAdapter().notifyDataSetChanged())
                .subscribe(data -> {
                    AddressBean ab = (AddressBean) data;
                    ab.setIs_default(false);
                });

    }

    @Override
    public void deleteAddressSuccessCallBack(AddressBean bean) {
        // Removes the item by the bean object, then redraws the whole list instead of one
        // position.
        getAdapter().removeData(bean);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public Context getContext() {
        // The presenter uses this context to show its progress dialogs.
        return itemView.getContext();
    }
}
