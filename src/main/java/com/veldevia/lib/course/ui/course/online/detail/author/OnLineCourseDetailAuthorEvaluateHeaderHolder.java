/*
 * Fixed header row placed above the evaluation list on the first page; its layout carries all the
 * content, so onBind ignores the item.
 */
package com.veldevia.lib.course.ui.course.online.detail.author;

import android.view.View;

import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.course.R;
import com.veldevia.lib.util.Utils;

public class OnLineCourseDetailAuthorEvaluateHeaderHolder extends BaseRecyclerHolder {
    public OnLineCourseDetailAuthorEvaluateHeaderHolder(View parent) {
        super(Utils.getInflate(parent, R.layout.fragment_online_course_detail_author_evaluate_item_header));
    }

    @Override
    public void onBind(Object obj) {

    }
}
