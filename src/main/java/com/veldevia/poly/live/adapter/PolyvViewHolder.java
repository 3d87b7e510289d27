/*
 * Caches child-view lookups per list item. Each convertView's tag holds a sparse array that maps a
 * view id to the view found for it, so findViewById runs once per id for each item view.
 */
package com.veldevia.poly.live.adapter;

import android.util.SparseArray;
import android.view.View;

public class PolyvViewHolder {
	/**
	 * 新建或重用一个{@code convertView}（一般是列表视图的项）
	 * 返回{@code convertView}中的{@code viewId}
	 * @param convertView
	 * @param viewId
	 * @return
	 */
	public static <T extends View> T get(View convertView, int viewId) {
		@SuppressWarnings("unchecked")
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View itemView = holder.get(viewId);
		if (itemView == null) {
			itemView = convertView.findViewById(viewId);
			// If the id is not found, null is stored, and a later call for that id searches again.
			holder.put(viewId, itemView);
		}
		// The cast is unchecked, so if the caller asks for the wrong type, the ClassCastException
		// happens at the call site.
		return (T) itemView;
	}
}
