/*
 * Gives evaluation items to the load-more list, creating a VipCourseDetailEvaluateHolder for every
 * view type. The item parameter typed as Object is not used; onBind fetches the entry again by
 * position.
 */
package com.veldevia.lib.course.ui.course.vip.evaluate;

import android.view.ViewGroup;

import com.veldevia.base.ui.BaseLoadMoreAdapter;
import com.veldevia.base.ui.BaseRecyclerHolder;

public class VipCourseDetailEvaluateAdapter extends BaseLoadMoreAdapter<Object, BaseRecyclerHolder> {
    @Override
    public BaseRecyclerHolder onCreate(ViewGroup parent, int viewType) {
        return new VipCourseDetailEvaluateHolder(parent);
    }

    @Override
    public void onBind(BaseRecyclerHolder holder, int position, Object item) {
        holder.onBind(getData(position));
    }

}
