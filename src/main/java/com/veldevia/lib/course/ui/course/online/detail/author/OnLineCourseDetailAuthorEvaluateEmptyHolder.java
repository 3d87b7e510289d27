/*
 * Row shown below the evaluation header when the first page returns no evaluations; it only
 * inflates its layout, so onBind has nothing to fill.
 */
package com.veldevia.lib.course.ui.course.online.detail.author;

import android.view.View;

import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.course.R;
import com.veldevia.lib.util.Utils;

public class OnLineCourseDetailAuthorEvaluateEmptyHolder extends BaseRecyclerHolder {
    public OnLineCourseDetailAuthorEvaluateEmptyHolder(View parent) {
        super(Utils.getInflate(parent, R.layout.fragment_online_course_detail_author_evaluate_item_empty));
    }

    @Override
    public void onBind(Object obj) {

    }
}
