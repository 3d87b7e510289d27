/*
 * Shows one teacher evaluation as a list row, filling the bound views from an EvaluateBean each
 * time the adapter binds it.
 */
package com.veldevia.lib.course.ui.course.online.detail.author;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.veldevia.app.R;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.course.bean.EvaluateBean;
import com.veldevia.lib.course.widget.SimpleRatingBar;
import com.veldevia.lib.util.Utils;

public class OnLineCourseDetailAuthorEvaluateHolder extends BaseRecyclerHolder<EvaluateBean> {
    /**
     * These fields are set by the matching _ViewBinding class from the inflated layout, and that
     * must happen before onBind runs.
     */
    @BindView(R.id.nickname)
    TextView mNickname;
    @BindView(R.id.address)
    TextView mAddress;
    @BindView(R.id.school_name)
    TextView mSchoolName;
    @BindView(R.id.ratingBar)
    SimpleRatingBar mRatingBar;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.evaluate_text)
    TextView mEvaluateText;

    public OnLineCourseDetailAuthorEvaluateHolder(View parent) {
        super(Utils.getInflate(parent, com.veldevia.lib.course.R.layout.fragment_online_course_detail_author_evaluate_item));
    }

    @Override
    public void onBind(EvaluateBean obj) {
        mNickname.setText(obj.getNickname());
        mAddress.setText(obj.getAddress());
        mSchoolName.setText(obj.getSchool_name());
        // The score drives the stars and the label is left empty, unlike the teacher row, which
        // shows a formatted score.
        mRatingBar.refreshView(obj.getTeacher_score(), "");
        // The creation timestamp is turned into display text by Utils before it is shown.
        mTime.setText(Utils.getTimeDateChinaStr(obj.getCreate_ts()));
        mEvaluateText.setText(obj.getContent());
    }
}
