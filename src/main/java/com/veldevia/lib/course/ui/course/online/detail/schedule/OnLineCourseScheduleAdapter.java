/*
 * Turns a list of lesson schedule entries into rows, using the same holder type whatever the
 * viewType. Binding runs the base class's step first and then hands the entry at that position to
 * the holder.
 */
package com.veldevia.lib.course.ui.course.online.detail.schedule;

import android.view.ViewGroup;

import com.veldevia.base.ui.BaseRecyclerAdapter;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.base.bean.course.CourseScheduleBean;

public class OnLineCourseScheduleAdapter extends BaseRecyclerAdapter<CourseScheduleBean, BaseRecyclerHolder> {
    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OnLineCourseScheduleHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.onBind(getData(position));
    }
}
