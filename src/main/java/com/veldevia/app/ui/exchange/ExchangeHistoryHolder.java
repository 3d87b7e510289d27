/*
 * Shows one redeemed code in the history list with its title and creation day, and opens what the
 * code granted when the row is tapped. onBind stores the bean as a tag on the clickable view, and
 * onImageClick reads it back to pick an action by exchange type. Text codes open a dialog with a
 * copy button. The other known types open an in-app URI, either fixed or taken from the bean's
 * content.
 */
package com.veldevia.app.ui.exchange;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.app.R;
import com.veldevia.app.beans.ExchangeHistoryBean;
import com.veldevia.app.broadcast.VeldeviaPushReceiver;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.util.CopyUtil;
import com.veldevia.lib.util.Utils;

import java.util.Date;

public class ExchangeHistoryHolder extends BaseRecyclerHolder<ExchangeHistoryBean> {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.click_item)
    View mClickItem;
    @BindView(R.id.group_title)
    TextView mGroupTitle;


    public ExchangeHistoryHolder(View itemView) {
        super(Utils.getInflate(itemView, R.layout.exchange_history_item));
    }

    @Override
    public void onBind(ExchangeHistoryBean data) {
        mClickItem.setTag(R.id.tag_data, data);
        // Adapter position 1 is the first history row after the header at 0, so only it shows the
        // group title. The else branch hides the title again on recycled holders.
        if (getAdapterPosition() == 1) {
            mGroupTitle.setVisibility(View.VISIBLE);
        } else {
            mGroupTitle.setVisibility(View.GONE);
        }
        mTitle.setText(data.getTitle());
        // create_ts goes straight into Date, so it is read as milliseconds since the epoch and
        // shown as a day.
        mTime.setText(Utils.formaterOnlyDay.format(new Date(data.getCreate_ts())));
    }


    @OnClick(R.id.click_item)
    public void onImageClick(View view) {
        ExchangeHistoryBean data = (ExchangeHistoryBean) view.getTag(R.id.tag_data);
        String type = data.getExchange_type_str();
        switch (type) {
            case "text":
                dialogText(data);
                break;
            case "points":
                // 跳转个人积分页
                VeldeviaPushReceiver.startActivityByUri(view.getContext(), "tengyue://personalIntegral");
                break;
            case "annualvip":
                // 跳转到vip
                VeldeviaPushReceiver.startActivityByUri(view.getContext(), "tengyue://vip");
                break;
            case "promo_tmp":
                VeldeviaPushReceiver.startActivityByUri(view.getContext(), data.getContent());
                break;
            case "topic":
                // 跳转到指定话题
                VeldeviaPushReceiver.startActivityByUri(view.getContext(), data.getContent());
                break;
            case "h5":
                VeldeviaPushReceiver.startActivityByUri(view.getContext(), data.getContent());
                break;
            // A type not listed above makes the tap do nothing.
            default:
                break;
        }
    }

    public void dialogText(ExchangeHistoryBean bean) {
        DialogUtil.show(itemView.getContext(), bean.getContent(), "复制", "我知道了",
                (dialog, which) -> {
                    // The toast appears only when CopyUtil reports the copy succeeded; the second
                    // button's listener is empty.
                    if (CopyUtil.copyText(this.itemView.getContext(), bean.getContent())) {
                        ToastUtil.getInstance().showToast("复制成功");
                    }
                },
                (dialog, which) -> {

                });
    }

}
