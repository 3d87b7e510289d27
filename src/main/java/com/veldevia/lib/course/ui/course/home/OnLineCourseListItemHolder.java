/*
 * Renders one online course card and keeps its sale countdown current. onBind sizes the cover to
 * the screen width and fills the title, the crossed-out retail price and the date range. It then
 * calls onTimeChanged, which walks the sale strategy timeline to choose the status line, the
 * current price and whether the old price stays visible. The pager's timer redraws the list on
 * each tick, so binds repeat on recycled holders; every view that may be hidden or cleared is
 * therefore reset on each bind. Clicks read the course back from a view tag.
 */
package com.veldevia.lib.course.ui.course.home;

import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.base.util.image.ImageUtil;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.R2;
import com.veldevia.lib.course.bean.CourseBean;
import com.veldevia.lib.course.bean.OnLineCourseSaleTimeLineBean;
import com.veldevia.lib.course.ui.course.online.detail.OnLineCourseDetailActivity;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.util.Utils;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class OnLineCourseListItemHolder extends BaseRecyclerHolder<CourseBean> {

    @BindView(R2.id.image)
    ImageView mImage;
    @BindView(R2.id.title)
    TextView mTitle;
    @BindView(R2.id.time)
    TextView mTime;
    @BindView(R2.id.people)
    TextView mPeople;
    @BindView(R2.id.old_price)
    TextView mOldPrice;
    @BindView(R2.id.new_price)
    TextView mNewPrice;
    @BindView(R2.id.click_item)
    ConstraintLayout mClickItem;
    @BindView(R2.id.dash)
    View dash;

    public OnLineCourseListItemHolder(View parent) {
        super(Utils.getInflate(parent, R.layout.online_course_list_item));
        // Draws the dashed divider in a software layer rather than a hardware-accelerated one.
        dash.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onBind(CourseBean data) {
        // Stores the bound course on the clickable view, so onItemClick can read it without a
        // holder field.
        mClickItem.setTag(R.id.tag_data, data);
        // Card width is the screen width minus a 12dp margin on each side; e.g. on a 1080px screen
        // at density 3 that is 1080 - 36*2 = 1008px.
        int width = itemView.getContext().getResources().getDisplayMetrics().widthPixels - ImageUtil.dip2px(itemView.getContext(), 12)*2;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mImage.getLayoutParams();
        // ImageUtil.getAutomaticHeight computes the height from the width and the constants 349
        // and 144.
        layoutParams.height = ImageUtil.getAutomaticHeight(width,349,144 );
        layoutParams.width = width;
        mImage.setLayoutParams(layoutParams);
        // Appends the @1080w suffix to the cover URL; the default banner drawable is the
        // placeholder.
        ImageLoaderUtil.displayImage(data.getCover_pic_url() + "@1080w", com.veldevia.base.R.mipmap.default_banner_bg, mImage);

        mTitle.setText(data.getTitle());
        // Reset to visible on every bind, because onTimeChanged hides it in several sale states
        // and the holder may be reused.
        mOldPrice.setVisibility(View.VISIBLE);
        mOldPrice.setText("￥" + Utils.getPrice(data.getSale_info().getRetail_price()));
        // Setting the flags replaces any earlier paint flags with strike-through plus
        // anti-aliasing.
        mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        onTimeChanged(data);
        // Course type 3 shows no date range; every other type shows the start day, the end day and
        // the lesson count.
        if (data.getCourse_type() == 3){
            mTime.setVisibility(View.GONE);
        } else {
            mTime.setVisibility(View.VISIBLE);
            mTime.setText(Utils.formaterOnlyDay1.format(new Date(data.getStart_ts())) + " 至 " + Utils.formaterOnlyDay1.format(new Date(data.getEnd_ts())) + "（共" + data.getTotal_lesson() + "次课）");
        }

        // Only the row that the fragment flagged as last on the final page drops the dash and
        // takes the bottom-border background; the else branch restores both for reused holders.
        if (data.isLast()){
            dash.setVisibility(View.INVISIBLE);
            mClickItem.setBackgroundResource(R.drawable.white_background_with_bottom_border_selector);
        } else {
            dash.setVisibility(View.VISIBLE);
            mClickItem.setBackgroundResource(R.drawable.white_background_no_border_selector);
        }
    }

    @OnClick(R2.id.click_item)
    public void onItemClick(View view) {
        // Reads the course stored by onBind. An analytics failure is only printed, and the detail
        // screen still opens.
        CourseBean data = (CourseBean) view.getTag(R.id.tag_data);
        try {
            JSONObject param = new JSONObject();
            param.put("course_name", data.getTitle());
            param.put("course_id", data.getId());
            AnalyticsUtil.track("click_course", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OnLineCourseDetailActivity.start(view.getContext(), data);
    }


    /**
     * 判断价格显示时间线路
     */
    private void onTimeChanged(CourseBean data) {
        // Walks strategy_detail in list order. The first entry whose start is at or after now
        // becomes select, and the entry just before it becomes old. E.g. with now at 10,000 and
        // starts at 2,000, 5,000 and 70,000, old is the 5,000 entry and select is the 70,000
        // entry. The walk treats the list as ordered by start time.
        try {
            List<OnLineCourseSaleTimeLineBean> strategy_detail = data.getSale_info().getStrategy_detail();
            long now = new Date().getTime();
            OnLineCourseSaleTimeLineBean select = null;
            OnLineCourseSaleTimeLineBean old = null;
            if (!Utils.isEmptyList(strategy_detail)) {
                for (int i = 0; i < strategy_detail.size(); i++) {
                    if (now <= strategy_detail.get(i).getStart_ts()) {
                        select = strategy_detail.get(i);
                        break;
                    } else {
                        old = strategy_detail.get(i);
                    }
                }
            }
            StringBuilder builder = new StringBuilder();
            // No upcoming entry means every stage has already started, so the card shows the
            // sold-out state.
            if (select == null) {
                stopSale(data, builder);
            } else {
                // Seconds until the selected stage starts; in the example above, (70,000 - 10,000)
                // / 1000 = 60.
                long countTime = (select.getStart_ts() - now) / 1000;
                String timeStringDayHourMinutes = Utils.generateTime(countTime);
                // Only statuses 200, 300 and 400 are handled; any other status leaves the builder
                // empty and the status line blank.
                switch (select.getSale_status()) {
                    case 200:
                        // 预售
                        builder.append("距离预售还有<font color='#fc7d46'>" + timeStringDayHourMinutes + "</font>");
                        break;
                    // For 300, a missing previous stage, or one with status 100, means there is no
                    // earlier price. The card then counts down to the sale and hides the old
                    // price; otherwise it shows the buyer count and the time left in the presale.
                    case 300:
                        // 支付
                        if (old == null || old.getSale_status() == 100) {
                            // 无 old 价格
                            builder.append("距离开售还有<font color='#fc7d46'>" + timeStringDayHourMinutes + "</font>");
                            mOldPrice.setVisibility(View.GONE);
                        } else {
                            appendPeoples(data, builder);
                            builder.append("预售中，仅剩<font color='#fc7d46'>"+ timeStringDayHourMinutes+"</font>");
                        }
                        break;
                    // For 400 the card shows the buyers and the time until sale stops, and hides
                    // the old price.
                    case 400:
                        // 下架时间
                        appendPeoples(data, builder);
                        builder.append("距离停售<font color='#fc7d46'>" + timeStringDayHourMinutes + "</font>");
                        mOldPrice.setVisibility(View.GONE);
                        break;
                }
            }
            // The builder contains font tags for the orange highlights, so the text goes through
            // Html.fromHtml.
            mPeople.setText(Html.fromHtml(builder.toString()));
            // The current price comes from the stage that has already started, and a whole value
            // drops its decimals: 99.0 shows "99" while 99.5 stays "99.5". With no started stage
            // the text is cleared, so a reused holder shows no stale price.
            if (old != null) {
                mNewPrice.setText(old.getPrice() % 1 == 0 ? Integer.toString((int) old.getPrice()) : old.getPrice() + "");
            } else {
                mNewPrice.setText("");
            }
        } catch (Exception e) {
            // Any exception, e.g. from missing sale info, is only printed; the views keep whatever
            // was set before it.
            e.printStackTrace();
        }
    }

    /**
     * 停售
     */
    private void stopSale(CourseBean data, StringBuilder builder) {
        // Shows the buyer count followed by the sold-out text and hides the old price.
        appendPeoples(data, builder);
        builder.append("已售罄");
        mOldPrice.setVisibility(View.GONE);
    }

    private void appendPeoples(CourseBean data, StringBuilder builder) {
        // Appends the sold count inside an orange font tag, followed by a comma.
        builder.append("已购<font color='#fc7d46'>" + data.getSale_info().getSold_amount() + "</font>人，");
    }
}
