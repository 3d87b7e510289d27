/*
 * Fills one review row from a CourseEvaluateBean: avatar, nickname, score, creation time and
 * review text.
 */
package com.veldevia.lib.course.ui.course.vip.evaluate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.R2;
import com.veldevia.lib.course.bean.CourseEvaluateBean;
import com.veldevia.lib.course.widget.SimpleRatingBar;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.util.Utils;

public class VipCourseDetailEvaluateHolder extends BaseRecyclerHolder<CourseEvaluateBean> {
    @BindView(R2.id.nickname)
    TextView mNickname;//昵称
    @BindView(R2.id.avatar)
    ImageView mAavatar;//头像
    @BindView(R2.id.ratingBar)
    SimpleRatingBar mRatingBar;//评分
    @BindView(R2.id.time)
    TextView mTime;//时间
    @BindView(R2.id.evaluate_text)
    TextView mEvaluateText;//评论内容

    public VipCourseDetailEvaluateHolder(View itemView) {
        super(Utils.getInflate(itemView, R.layout.fragment_vip_detail_evaluate_item));
    }

    @Override
    public void onBind(CourseEvaluateBean data) {
        // The suffix is added to the avatar address before loading, so a null avatar becomes the
        // text null followed by the suffix.
        ImageLoaderUtil.displayImage(data.getAvatar() + "@150w",mAavatar);
        mNickname.setText(data.getNickname());
        // The rating bar draws the score, with an empty string as its second argument.
        mRatingBar.refreshView(data.getScore(), "");
        // The creation timestamp is passed as it is to Utils.getTimeDateChinaStr, which produces
        // the displayed text.
        mTime.setText(Utils.getTimeDateChinaStr(data.getCreate_ts()));
        mEvaluateText.setText(data.getDescription());
    }
}
