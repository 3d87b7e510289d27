/*
 * Recycler adapter for course schedule entries: every item gets a new CourseScheduleHolder,
 * whatever the view type.
 */
package com.veldevia.lib.course.ui.course.newer.schedule;

import android.view.ViewGroup;

import com.veldevia.base.ui.BaseRecyclerAdapter;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.base.bean.course.CourseScheduleBean;

public class CourseScheduleAdapter extends BaseRecyclerAdapter<CourseScheduleBean, BaseRecyclerHolder> {

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new CourseScheduleHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs the base bind first, then hands the holder the schedule bean at that position.
        holder.onBind(getData(position));
    }

}
