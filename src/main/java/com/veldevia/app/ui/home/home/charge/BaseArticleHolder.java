/*
 * Binds an ArticleBean to a list row and handles taps on it. onBind fills in several parts of the
 * row: a state badge, a title that can start with a series icon, a cover image shown in one of two
 * image views depending on type, colours that change once the article is read, a comment or view
 * count, the first tag that maps to a category, and a points price. It also stores the bean on the
 * click area's tag. onItemClick reads the bean back from that tag, records read history, marks it
 * read, refreshes the row, sends analytics and opens the article URL. onBind also sends an
 * A/B-test analytics event, guarded by a shared flag that it sets after sending.
 */
package com.veldevia.app.ui.home.home.charge;

import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.app.R;
import com.veldevia.app.beans.ArticleBean;
import com.veldevia.app.beans.HomeBean;
import com.veldevia.app.shared.VeldeviaCommonShared;
import com.veldevia.app.ui.article.ArticleDetailWebActivity;
import com.veldevia.app.ui.contents.ArticleListActivity;
import com.veldevia.app.ui.home.MainActivity;
import com.veldevia.app.util.CategoryUtil;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.base.util.ColorUtil;
import com.veldevia.lib.abtest.ABTest;
import com.veldevia.lib.abtest.bean.ABTestBean;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.read.history.ReadHistoryDaoHelper;
import com.veldevia.lib.util.CenteredImageSpan;

import org.json.JSONObject;

/**
 * Subclasses supply the row layout, which must contain every view the binding class looks up as
 * required; article_state, article_tag and article_view_count may be absent and then stay null.
 */
public abstract class BaseArticleHolder extends BaseRecyclerHolder<ArticleBean> {

    @BindView(R.id.article_img_group)
    View mArticleImgGroup;
    @BindView(R.id.article_img)
    ImageView mArticleImg;
    @BindView(R.id.article_img_pdf)
    ImageView mArticlePdf;
    @BindView(R.id.article_title)
    TextView mArticleTitle;
    @BindView(R.id.article_state)
    @Nullable
    ImageView mArticleState;
    @BindView(R.id.article_tag)
    @Nullable
    TextView mArticleTag;
    @BindView(R.id.article_view_count)
    @Nullable
    TextView mArticleViewCount;
    @BindView(R.id.article_video_icon)
    View mArticleVideoIcon;
    @BindView(R.id.click_item)
    View mClickItem;
    @BindView(R.id.tv_show_score)
    TextView tv_show_score;

    public BaseArticleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(ArticleBean bean) {
        // The badge is hidden first so a recycled row does not keep the previous item's badge;
        // pinned wins over new when both flags are set.
        mArticleState.setVisibility(View.GONE);
        if (bean.is_sticked()) {
            mArticleState.setImageResource(R.mipmap.article_state_top_icon);
            mArticleState.setVisibility(View.VISIBLE);
        } else if (bean.is_new()) {
            mArticleState.setImageResource(R.mipmap.article_state_new_icon);
            mArticleState.setVisibility(View.VISIBLE);
        }
        if (bean.is_series()) {
            CenteredImageSpan imgSpan = new CenteredImageSpan(itemView.getContext(), R.mipmap.article_state_jihe_icon);
            // The four characters of "icon" are only a carrier: the span draws the series image
            // over the whole range, and the appended space separates it from the title text.
            SpannableString spannableString = new SpannableString("icon");
            spannableString.setSpan(imgSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mArticleTitle.setText(spannableString);
            mArticleTitle.append(" ");
        } else {
            // Clearing matters because the title is built with append below; without it a recycled
            // row would keep adding text onto the old title.
            mArticleTitle.setText("");
        }
        if (TextUtils.isEmpty(bean.getTitle_highlight())) {
            mArticleTitle.append(bean.getTitle());
        } else {
            mArticleTitle.append(Html.fromHtml(bean.getTitle_highlight()));
        }

        // With no cover URL the whole image group is hidden, so the inner image views and the
        // video icon keep their old visibility but are not shown.
        if (TextUtils.isEmpty(bean.getCover_pic_url())) {
            mArticleImgGroup.setVisibility(View.GONE);
        } else {
            mArticleImgGroup.setVisibility(View.VISIBLE);
            // Type 2 loads into mArticlePdf with a "@200w.png" suffix, and every other type loads
            // into mArticleImg with "@200w"; for example, "a.jpg" becomes "a.jpg@200w".
            if (bean.getType() == 2) {
                mArticlePdf.setVisibility(View.VISIBLE);
                mArticleImg.setVisibility(View.GONE);
                ImageLoaderUtil.displayImage(bean.getCover_pic_url() + "@200w.png", R.mipmap.default_article_icon, mArticlePdf);
            } else {
                mArticlePdf.setVisibility(View.GONE);
                mArticleImg.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(bean.getCover_pic_url() + "@200w", R.mipmap.default_article_icon, mArticleImg);
            }
            // Only type 3 shows the video icon, drawn alongside the regular image view.
            if (bean.getType() == 3) {
                mArticleVideoIcon.setVisibility(View.VISIBLE);
            } else {
                mArticleVideoIcon.setVisibility(View.GONE);
            }
        }
        mArticleTitle.setTextColor(bean.isRead() ? ColorUtil.getColor(R.color.article_title_read) : ColorUtil.getColor(R.color.title_text_color_dark));
        if (mArticleViewCount != null) {
            mArticleViewCount.setTextColor(bean.isRead() ? ColorUtil.getColor(R.color.article_title_read) : ColorUtil.getColor(R.color.third_text_color));
            // The comment count is shown only for type 1 beans whose home type is article;
            // everything else, including a null home type, shows the view count.
            if (bean.getType() == 1 && bean.getHomeBeanType() != null && bean.getHomeBeanType().get() == HomeBean.BeanType.article.get()) {
                mArticleViewCount.setText(String.valueOf(bean.getComment_count()) + "评论");
            } else {
                mArticleViewCount.setText(String.valueOf(bean.getView_count()) + "浏览");
            }
        }
        if (mArticleTag != null) {
            mArticleTag.setVisibility(View.GONE);
            mArticleTag.setTextColor(bean.isRead() ? ColorUtil.getColor(R.color.article_title_read) : ColorUtil.getColor(R.color.third_text_color));
            if (!TextUtils.isEmpty(bean.getTags())) {
                String tagName = null;
                // Tags are a comma-separated id list, and the loop stops at the first id that
                // CategoryUtil resolves to a non-empty name; for example, "7,12" shows 12's name
                // only if 7 yields none, and if no id resolves the tag stays hidden.
                String[] tags = bean.getTags().split(",");
                int i = 0;
                while (i < tags.length && TextUtils.isEmpty(tagName)) {
                    tagName = CategoryUtil.getInstance().getCategoryNameById(tags[i]);
                    i++;
                }
                if (!TextUtils.isEmpty(tagName)) {
                    mArticleTag.setVisibility(View.VISIBLE);
                    mArticleTag.setText(tagName);
                }
            }
        }
        // onItemClick receives only the clicked view, so the bean for this row is stored on it
        // here.
        mClickItem.setTag(R.id.tag_data, bean);

        //analytics ab test
        try {
            // This check sits inside the try, so a null home type in MainActivity, or event data
            // that JSONObject cannot parse, only skips the event instead of breaking the bind.
            if (itemView.getContext() instanceof MainActivity //为你推荐
                    && bean.getHomeBeanType().get() == HomeBean.BeanType.recommend.get()) {
                // The shared flag is read before sending and set only after the event is tracked,
                // and only when an A/B bean exists and names an event.
                if (VeldeviaCommonShared.getInstance().getAnalytics_ABTest("Analytics_ABTest_Recommend")) {
                    ABTestBean abTestBean = ABTest.getInstance().getABTest("EXP_RECOMMENDATION_V2");
                    if (abTestBean != null && !TextUtils.isEmpty(abTestBean.getAnalyse_event())){
                        JSONObject jsonObject = new JSONObject(abTestBean.getAnalyse_event_data());
                        AnalyticsUtil.track(abTestBean.getAnalyse_event(), jsonObject);
                        VeldeviaCommonShared.getInstance().setAnalytics_ABTest("Analytics_ABTest_Recommend");
                    }
                }
            } else if (itemView.getContext() instanceof ArticleListActivity) {
                if (VeldeviaCommonShared.getInstance().getAnalytics_ABTest("Analytics_ABTest_Article")) { //文章推荐
                    ABTestBean abTestBean = ABTest.getInstance().getABTest("EXP_CATEGORY_REC");
                    if (abTestBean != null && !TextUtils.isEmpty(abTestBean.getAnalyse_event())) {
                        JSONObject jsonObject = new JSONObject(abTestBean.getAnalyse_event_data());
                        AnalyticsUtil.track(abTestBean.getAnalyse_event(), jsonObject);
                        VeldeviaCommonShared.getInstance().setAnalytics_ABTest("Analytics_ABTest_Article");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, a price of 50 shows "需50积分"; a price of zero or less hides the label.
        if (bean.getPrice() > 0 && tv_show_score != null) {
            tv_show_score.setText("需" + bean.getPrice() + "积分");
            tv_show_score.setVisibility(View.VISIBLE);
        } else {
            tv_show_score.setVisibility(View.GONE);
        }
    }

    /**
     * History is saved and the read flag set before notifyItemChanged, so the rebound row picks up
     * the read colours; each analytics step is caught so a failure cannot stop the detail page
     * from opening at the end.
     */
    @OnClick(R.id.click_item)
    public void onItemClick(View v) {
        ArticleBean article = (ArticleBean) v.getTag(R.id.tag_data);
        //设置已读状态存储本地
        ReadHistoryDaoHelper.getInstance().addHistory(article);
        article.setRead(true);
        getAdapter().notifyItemChanged(getAdapterPosition());
        try {
            JSONObject jsonObject = new JSONObject();
            if (jsonObject.length() > 0) {
                AnalyticsUtil.track("content_view_again", jsonObject);
            }

            try {
                if (v.getContext() instanceof MainActivity) {
                    JSONObject jsonObject1 = new JSONObject();
                    // Only the article and recommend home types add a homearea; any other type
                    // sends "home" with an empty object.
                    if (article.getHomeBeanType().get() == HomeBean.BeanType.article.get()) {
                        jsonObject1.put("homearea", "每日充电内容");
                    } else if (article.getHomeBeanType().get() == HomeBean.BeanType.recommend.get()) {
                        jsonObject1.put("homearea", "为你推荐");
                    }
                    AnalyticsUtil.track("home", jsonObject1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArticleDetailWebActivity.start(itemView.getContext(), article.getUrl(), true);
    }
}
