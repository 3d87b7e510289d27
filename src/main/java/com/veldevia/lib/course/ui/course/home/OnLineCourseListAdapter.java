/*
 * Maps each list entry to a row view type and a holder. getNormalViewType picks the type from the
 * entry's class and, for a CourseBean, from its list type. onCreate builds the matching holder,
 * and onBind hands the raw entry to that holder's own onBind.
 */
package com.veldevia.lib.course.ui.course.home;

import android.view.ViewGroup;

import com.veldevia.base.ui.BaseLoadMoreAdapter;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.base.bean.SloganBean;
import com.veldevia.lib.base.ui.holder.SloganFooterHolder;
import com.veldevia.lib.course.bean.CourseBean;

public class OnLineCourseListAdapter extends BaseLoadMoreAdapter<Object, BaseRecyclerHolder> {
    /**
     * View type ids returned by getNormalViewType and switched on in onCreate.
     */
    private final int HEADER = 0;
    private final int ITEM = 1;
    private final int FOOTER = 2;
    private final int TITLE = 3;

    @Override
    public BaseRecyclerHolder onCreate(ViewGroup parent, int viewType) {
        switch (viewType){
            case HEADER:
                return new OnLineCourseListHeaderHolder(parent);
            case FOOTER:
                return new SloganFooterHolder(parent);
            case TITLE:
                return new OnLineCourseListTitleHolder(parent);
        }
        // ITEM and any unmatched type fall through to the course card holder.
        return new OnLineCourseListItemHolder(parent);
    }

    @Override
    public void onBind(BaseRecyclerHolder holder, int position, Object data) {
        holder.onBind(data);
    }

    @Override
    protected int getNormalViewType(int position) {
        // A CourseBean whose list type is Header or Title gets that row, and any other list type
        // becomes a course card. A SloganBean is the closing footer, and an entry of any other
        // class defaults to ITEM.
        if (getData(position) instanceof CourseBean){
            CourseBean data = (CourseBean) getData(position);
            switch (data.getListType()){
                case Header:
                    return HEADER;
                case Title:
                    return TITLE;
                default:
                    return  ITEM;
            }
        } else if (getData(position) instanceof SloganBean){
            return FOOTER;
        }
        return ITEM;
    }
}
