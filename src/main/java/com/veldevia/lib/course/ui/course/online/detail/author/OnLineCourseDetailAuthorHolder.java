/*
 * Shows one teacher as a list row with avatar, name, title, description and average score, and
 * optionally a button that opens that teacher's evaluation list. onBind stores the teacher on the
 * button as a tag, and the click handler reads it back from there.
 */
package com.veldevia.lib.course.ui.course.online.detail.author;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.base.bean.course.CourseTeacher;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.widget.SimpleRatingBar;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.imageloader.SimpleImageView;
import com.veldevia.lib.util.Utils;

public class OnLineCourseDetailAuthorHolder extends BaseRecyclerHolder<CourseTeacher> {
    @BindView(R.id.author_desc)
    TextView mAuthorDesc;
    @BindView(R.id.avatar)
    SimpleImageView mAvatar;
    @BindView(R.id.author_name)
    TextView mAuthorName;
    @BindView(R.id.author_job)
    TextView mAuthorJob;
    @BindView(R.id.ratingBar)
    SimpleRatingBar mRatingBar;
    @BindView(R.id.check_evaluate_detail)
    View mDetailBtn;
    @BindView(R.id.divider)
    View mDivider;

    public OnLineCourseDetailAuthorHolder(View parent) {
        super(Utils.getInflate(parent, R.layout.fragment_online_course_detail_author_item));
    }

    @Override
    public void onBind(CourseTeacher obj) {
        // The teacher is set as the tag only when the button is shown. The divider goes INVISIBLE
        // rather than GONE, so it keeps its space.
        if (obj.isHaveDetail()) {
            mDetailBtn.setTag(R.id.tag_data, obj);
            mDetailBtn.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
        } else {
            mDetailBtn.setVisibility(View.GONE);
            mDivider.setVisibility(View.INVISIBLE);
        }

        ImageLoaderUtil.displayImage(obj.getAvatar_url() + "@200w", R.mipmap.default_circle_avatar, mAvatar);
        mAuthorJob.setText(obj.getTitle());
        mAuthorName.setText(obj.getName());
        mAuthorDesc.setText(obj.getDescription());
        // The stars use the raw average; the label is that value formatted by Utils.getPrice plus
        // a fixed suffix.
        mRatingBar.refreshView(obj.getAvg_score(), Utils.getPrice(obj.getAvg_score()) + "分");
    }

    @OnClick(R.id.check_evaluate_detail)
    public void onDetailBtnClick(View view) {
        try {
            // Any failure here, such as a missing tag or no activity to handle the intent, is only
            // printed.
            CourseTeacher bean = (CourseTeacher) view.getTag(R.id.tag_data);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://react?page=evaluateList&teacher_id=" + bean.getId()));
            Utils.getActivity(view.getContext()).startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
