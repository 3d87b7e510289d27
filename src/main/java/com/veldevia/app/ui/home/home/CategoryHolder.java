package com.veldevia.app.ui.home.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.veldevia.app.R;
import com.veldevia.app.beans.FilterCategoryBean;
import com.veldevia.app.broadcast.VeldeviaPushReceiver;
import com.veldevia.app.shared.VeldeviaCommonShared;
import com.veldevia.app.ui.contents.ArticleListActivity;
import com.veldevia.app.ui.home.MainActivity;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.base.util.ColorUtil;
import com.veldevia.base.util.image.ImageUtil;
import com.veldevia.base.widget.CircleIndicator;
import com.veldevia.db.CategoryDaoHelper;
import com.veldevia.db.CategoryNewDaoHelper;
import com.veldevia.lib.abtest.ABTest;
import com.veldevia.lib.abtest.bean.ABTestBean;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.imageloader.SimpleImageView;
import com.veldevia.lib.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryHolder extends BaseRecyclerHolder<ArrayList<FilterCategoryBean>> {
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    int pageNum = -1;
    int rowNum = 2;
    int columnNum = 4;
    int leftRightPadding = 4;
    int rowHeight = 85;
    List<LinearLayout> group_row = new ArrayList<>();
    List<LinearLayout> group_col = new ArrayList<>();
    List<ImageView> icons = new ArrayList<>();
    List<TextView> badges = new ArrayList<>();
    List<TextView> titles = new ArrayList<>();
    View preClickView = null;
    List<View> pageView = new ArrayList<>();
    TagPageAdapter adapter;

    public CategoryHolder(View itemView) {
        super(Utils.getInflate(itemView, R.layout.home_category_main));
        viewPager.setAdapter(adapter = new TagPageAdapter(pageView));
    }

    @Override
    public void onBind(ArrayList<FilterCategoryBean> tagListData) {
        int newPageNum = (tagListData.size() - 1) / (rowNum * columnNum) + 1;
        if (pageNum != newPageNum) {

            if (itemView.getContext() instanceof MainActivity) {
                //文章分类ABTest
                try {
                    if (VeldeviaCommonShared.getInstance().getAnalytics_ABTest("Analytics_ABTest_Category")) {
                        String key = "EXP_HOME_CATEGORY_CONTENT";
                        ABTestBean abTestBean = ABTest.getInstance().getABTest(key);
                        if (abTestBean != null && !TextUtils.isEmpty(abTestBean.getAnalyse_event())) {
                            JSONObject jsonObject = new JSONObject(abTestBean.getAnalyse_event_data());
                            AnalyticsUtil.track(abTestBean.getAnalyse_event(), jsonObject);
                            VeldeviaCommonShared.getInstance().setAnalytics_ABTest("Analytics_ABTest_Category");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            pageNum = newPageNum;

            for (int pageIndex = 0; pageIndex < pageNum; pageIndex++) {
                LinearLayout pageLinearLayout = createPageLinearLayout();

                for (int i = 0; i < rowNum; i++) {
                    LinearLayout rowLinearLayout = createRowLinearLayout();

                    for (int j = 0; j < columnNum; j++) {
                        LinearLayout parentLayout = createParentLayout();

                        LinearLayout columnLinearLayout = createColumnLinearLayout(i);
                        parentLayout.addView(columnLinearLayout);
                        RelativeLayout columnRelativeLayout = createColumnRelativeLayout();
                        ImageView imageView = createColumnImageView();
                        icons.add(imageView);
                        TextView badgeTextView = createColumnBadge();
                        badges.add(badgeTextView);
                        TextView titleTextView = createColumnTextView();
                        titles.add(titleTextView);
                        columnRelativeLayout.addView(imageView);
                        columnRelativeLayout.addView(badgeTextView);
                        columnLinearLayout.addView(columnRelativeLayout);
                        columnLinearLayout.addView(titleTextView);
                        group_col.add(columnLinearLayout);

                        rowLinearLayout.addView(parentLayout);
                    }
                    group_row.add(rowLinearLayout);

                    pageLinearLayout.addView(rowLinearLayout);
                }
                pageView.add(pageLinearLayout);
            }
            adapter.setViews(pageView);
            adapter.notifyDataSetChanged();

        }

        if (pageView.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setCount(pageView.size());
            indicator.setViewPager(viewPager);
        } else {
            indicator.setVisibility(View.GONE);
        }

        int defaultIcon = R.mipmap.default_circle_image;
        if (itemView.getContext() instanceof ArticleListActivity) {
            defaultIcon = R.mipmap.default_category_icon;
        }
        for (int i = 0; i < group_row.size(); i++) {
            group_row.get(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < group_col.size(); i++) {
            ((View) group_col.get(i).getParent()).setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < tagListData.size(); i++) {
            FilterCategoryBean filterCategoryBean = tagListData.get(i);

            if (i % columnNum == 0) {
                int indexRow = i == 0 ? i : i / columnNum;
                group_row.get(indexRow).setVisibility(View.VISIBLE);
            }

            ((View) group_col.get(i).getParent()).setVisibility(View.VISIBLE);
            group_col.get(i).setTag(R.id.tag_data, filterCategoryBean);
            group_col.get(i).setTag(R.id.tag_data_list, tagListData);
            group_col.get(i).setOnClickListener(onItemClick);
            group_col.get(i).setSelected(false);
            if (filterCategoryBean.isSelect()) {
                group_col.get(i).setSelected(true);
            }
            ImageLoaderUtil.displayImage(filterCategoryBean.getPic_url() + "@150w.png", defaultIcon, icons.get(i));
            titles.get(i).setText(filterCategoryBean.getName());

            int showAmount = 0;
            if (filterCategoryBean.getFilterTypeBean() == null) {//老店铺
                showAmount = filterCategoryBean.getUnReadTotal();
            } else {//新店铺
                switch (filterCategoryBean.getFilterTypeBean().getType()) {
                    case 0://全部
                        showAmount = filterCategoryBean.getUnReadTotal();
                        break;
                    case 1://文章
                        showAmount = filterCategoryBean.getUnReadArticleTotal();
                        break;
                    case 2://文库
                        showAmount = filterCategoryBean.getUnReadDocumentTotal();
                        break;
                    case 3://视频
                        showAmount = filterCategoryBean.getUnReadVideoTotal();
                        break;
                }
            }
            if (showAmount > 0) {
                this.badges.get(i).setVisibility(View.VISIBLE);
                String amountString = String.valueOf(showAmount > 99 ? "99+" : showAmount);
                this.badges.get(i).setText(amountString);
            } else {
                this.badges.get(i).setVisibility(View.GONE);
            }

        }

        int rowCount = tagListData.size() > columnNum ? 2 : 1;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.height = ImageUtil.dip2px(itemView.getContext(), rowCount * rowHeight);
        viewPager.setLayoutParams(layoutParams);
    }

    View.OnClickListener onItemClick = v -> {
        FilterCategoryBean tag = (FilterCategoryBean) v.getTag(R.id.tag_data);

        try {
            JSONObject eventData = new JSONObject();
            eventData.put("category_name", tag.getName());
            AnalyticsUtil.track("click_category", eventData);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 在文章列表页点击标签则选中
        if (CategoryHolder.this.itemView.getContext() instanceof ArticleListActivity) {
            if (preClickView != null && preClickView != v) {
                preClickView.setSelected(false);
            }
            v.setSelected(true);
            preClickView = v;
        } else if (CategoryHolder.this.itemView.getContext() instanceof MainActivity) {
            try {
                JSONObject eventData = new JSONObject();
                eventData.put("homearea", "主分类");
                AnalyticsUtil.track("home", eventData);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        List<FilterCategoryBean> tagListData = (List<FilterCategoryBean>) v.getTag(R.id.tag_data_list);
        if (tag.getFilterTypeBean() == null) {//老的
            CategoryDaoHelper.getInstance().addCategoryBean(tag);
            tag.setUnReadTotal(0);
        } else {//新的
            CategoryNewDaoHelper.getInstance().addCategoryBean(tag);
            CategoryDaoHelper.getInstance().addCategoryBean(tag);
            switch (tag.getFilterTypeBean().getType()) {
                case 0: //全部
                    tag.setUnReadTotal(0);
                    break;
                case 1: //文章
                    tag.setUnReadArticleTotal(0);
                    break;
                case 2: //文库
                    tag.setUnReadDocumentTotal(0);
                    break;
                case 3: //视频
                    tag.setUnReadVideoTotal(0);
                    break;
            }
        }
        this.badges.get(group_col.indexOf(v)).setVisibility(View.GONE);
        if (CategoryHolder.this.itemView.getContext() instanceof MainActivity) {
            if (!TextUtils.isEmpty(tag.getInner_url())) {
                VeldeviaPushReceiver.startActivityByUri(itemView.getContext(), tag.getInner_url());
            } else {
                Uri uri = Uri.parse("veldevia://contentList?tag_id=" + tag.getId());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                itemView.getContext().startActivity(intent);
            }
        } else {
            for (int i = 0; i < tagListData.size(); i++) {
                tagListData.get(i).setSelect(false);
            }
            tag.setSelect(true);
            EventBus.getDefault().post(tag);
        }
    };

    LinearLayout createPageLinearLayout() {
        LinearLayout pageLinearLayout = new LinearLayout(itemView.getContext());
        pageLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pageLinearLayout.setOrientation(LinearLayout.VERTICAL);
        return pageLinearLayout;
    }

    LinearLayout createRowLinearLayout() {
        LinearLayout rowLinearLayout = new LinearLayout(itemView.getContext());
        rowLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImageUtil.dip2px(itemView.getContext(), rowHeight)));
        rowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return rowLinearLayout;
    }

    LinearLayout createParentLayout() {
        LinearLayout parentLayout = new LinearLayout(itemView.getContext());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams1.weight = 1;
        parentLayout.setLayoutParams(layoutParams1);
        parentLayout.setGravity(Gravity.CENTER);
        return parentLayout;
    }

    LinearLayout createColumnLinearLayout(int i) {
        LinearLayout columnLinearLayout = new LinearLayout(itemView.getContext());
        LinearLayout.LayoutParams layoutParams_ = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        columnLinearLayout.setOrientation(LinearLayout.VERTICAL);
        columnLinearLayout.setLayoutParams(layoutParams_);
        columnLinearLayout.setGravity(Gravity.CENTER);
        columnLinearLayout.setBackgroundResource(R.drawable.white_background_no_border_selector);
        columnLinearLayout.setClickable(true);
        if (i == 0) {
            columnLinearLayout.setPadding(ImageUtil.dip2px(itemView.getContext(), leftRightPadding), ImageUtil.dip2px(itemView.getContext(), 2),
                    ImageUtil.dip2px(itemView.getContext(), leftRightPadding), 0);
        } else {
            columnLinearLayout.setPadding(ImageUtil.dip2px(itemView.getContext(), leftRightPadding), 0,
                    ImageUtil.dip2px(itemView.getContext(), leftRightPadding), ImageUtil.dip2px(itemView.getContext(), 4));
        }
        return columnLinearLayout;
    }

    RelativeLayout createColumnRelativeLayout() {
        RelativeLayout columnRelativeLayout = new RelativeLayout(itemView.getContext());
        columnRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ImageUtil.dip2px(itemView.getContext(), 47), ImageUtil.dip2px(itemView.getContext(), 47)));
        return columnRelativeLayout;
    }

    ImageView createColumnImageView() {
        SimpleImageView imageView = new SimpleImageView(itemView.getContext());
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ImageUtil.dip2px(itemView.getContext(), 43), ImageUtil.dip2px(itemView.getContext(), 43));
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        int defaultIcon = R.mipmap.default_circle_image;
        if (itemView.getContext() instanceof ArticleListActivity) {
            defaultIcon = R.mipmap.default_category_icon;
        }
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setPlaceholderImage(defaultIcon, ScalingUtils.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(layoutParams2);
        return imageView;
    }

    TextView createColumnTextView() {
        TextView titleTextView = new TextView(itemView.getContext());
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ImageUtil.dip2px(itemView.getContext(), 70), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.topMargin = ImageUtil.dip2px(itemView.getContext(), 0);
        titleTextView.setTextColor(ColorUtil.getColor(R.color.title_text_color_dark));
        titleTextView.setTextSize(12);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setSingleLine(true);
        titleTextView.setLayoutParams(layoutParams3);
        return titleTextView;
    }

    TextView createColumnBadge() {
        TextView badgeTextView = new TextView(itemView.getContext());
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ImageUtil.dip2px(itemView.getContext(), 14));
        layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        badgeTextView.setGravity(Gravity.CENTER);
        badgeTextView.setLayoutParams(layoutParams4);
        badgeTextView.setVisibility(View.GONE);
        badgeTextView.setPadding(ImageUtil.dip2px(itemView.getContext(), 2), 0, ImageUtil.dip2px(itemView.getContext(), 2), 0);
        if (Utils.getActivity(itemView.getContext()) instanceof MainActivity) {
            badgeTextView.setBackgroundResource(R.drawable.category_item_badge);
            badgeTextView.setTextColor(Color.parseColor("#f85254"));
        } else {
            badgeTextView.setBackgroundResource(R.drawable.category_item_badge_red);
            badgeTextView.setTextColor(Color.WHITE);
        }
        badgeTextView.setTextSize(11);
        return badgeTextView;
    }

    class TagPageAdapter extends PagerAdapter {
        List<View> views = new ArrayList<>();
        int height = -1;

        public TagPageAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int pageWidth = View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED);
            int pageHeight = View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED);
            views.get(position).measure(pageWidth, pageHeight);

            if (height == -1) {
                height = views.get(position).getMeasuredHeight();
            }
            container.addView(views.get(position), ViewGroup.LayoutParams.MATCH_PARENT, height);
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public List<View> getViews() {
            return views;
        }

        public void setViews(List<View> views) {
            this.views = views;
        }
    }
}
