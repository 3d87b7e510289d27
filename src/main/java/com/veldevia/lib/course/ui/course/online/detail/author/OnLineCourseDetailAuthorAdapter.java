/*
 * Maps the mixed items of the author tab list to row holders: a teacher row, a header above the
 * evaluations, one row per evaluation, and an empty-state row. getNormalViewType picks a type from
 * the item's class, onCreate turns that type into a holder, and onBind hands the item at that
 * position to the holder.
 */
package com.veldevia.lib.course.ui.course.online.detail.author;

import android.view.ViewGroup;

import com.veldevia.base.ui.BaseLoadMoreAdapter;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.base.bean.course.CourseTeacher;
import com.veldevia.lib.course.bean.EvaluateBean;
import com.veldevia.lib.course.bean.EvaluateBeanHeader;
import com.veldevia.lib.course.bean.EvaluateEmptyBean;

public class OnLineCourseDetailAuthorAdapter extends BaseLoadMoreAdapter<Object, BaseRecyclerHolder> {

    /**
     * View type codes. An item of any other class is reported as AUTHOR, so it gets the teacher
     * holder.
     */
    private static final int AUTHOR = 1;
    private static final int HEADER = 2;
    private static final int EVALUATE = 3;
    private static final int EMPTY = 4;

    @Override
    public BaseRecyclerHolder onCreate(ViewGroup parent, int viewType) {
        // Any other view type falls back to the author holder.
        switch (viewType) {
            case AUTHOR:
                return new OnLineCourseDetailAuthorHolder(parent);
            case HEADER:
                return new OnLineCourseDetailAuthorEvaluateHeaderHolder(parent);
            case EVALUATE:
                return new OnLineCourseDetailAuthorEvaluateHolder(parent);
            case EMPTY:
                return new OnLineCourseDetailAuthorEvaluateEmptyHolder(parent);
        }
        return new OnLineCourseDetailAuthorHolder(parent);
    }

    @Override
    public void onBind(BaseRecyclerHolder holder, int position, Object obj) {
        // Uses getData(position) rather than obj, so the holder gets the same item the view type
        // was chosen from.
        holder.onBind(getData(position));
    }

    @Override
    protected int getNormalViewType(int position) {
        if (getData(position) instanceof EvaluateBean) return EVALUATE;
        if (getData(position) instanceof CourseTeacher) return AUTHOR;
        if (getData(position) instanceof EvaluateBeanHeader) return HEADER;
        if (getData(position) instanceof EvaluateEmptyBean) return EMPTY;
        return AUTHOR;
    }

}
