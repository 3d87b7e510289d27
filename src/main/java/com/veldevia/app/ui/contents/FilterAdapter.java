/*
 * Lists filter options, using a `FilterItemHolder` for every `BaseFilterBean` row.
 */
package com.veldevia.app.ui.contents;

import android.view.ViewGroup;

import com.veldevia.app.beans.BaseFilterBean;
import com.veldevia.base.ui.BaseRecyclerAdapter;

public class FilterAdapter extends BaseRecyclerAdapter<BaseFilterBean, FilterItemHolder> {


	@Override
	public FilterItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new FilterItemHolder(parent);
	}

	@Override
	public void onBindViewHolder(FilterItemHolder holder, int position) {
		// The base class binding runs first; then the holder gets the bean at this position.
		super.onBindViewHolder(holder, position);
		holder.onBind(getData(position));
	}
}
