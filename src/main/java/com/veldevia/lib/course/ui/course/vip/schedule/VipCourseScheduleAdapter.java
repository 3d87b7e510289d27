/*
 * Supplies schedule rows to a RecyclerView, choosing one of two holder layouts by the type string
 * given at construction and passing each position's CourseScheduleBean to that holder's onBind.
 */
package com.veldevia.lib.course.ui.course.vip.schedule;

import android.view.ViewGroup;

import com.veldevia.base.ui.BaseRecyclerAdapter;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.base.bean.course.CourseScheduleBean;
import com.veldevia.lib.course.bean.CourseBean;

public class VipCourseScheduleAdapter extends BaseRecyclerAdapter<CourseScheduleBean, BaseRecyclerHolder> {
    String mType;
    CourseBean mCourseBean;

    VipCourseScheduleAdapter(String type) {
        mType = type;
    }



    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the exact string "zhiku" picks the thumbnail layout; any other value, null
        // included, gets the plain layout for every row.
        if ("zhiku".equals(mType)){
            return new VipCourseScheduleZhikuHolder(parent);
        }else {
            return new VipCourseScheduleHolder(parent);
        }

    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.onBind(getData(position));
    }
}
