/*
 * Linear layout that shows search history terms, with one inflated item view per term. The item
 * layout comes from the first attribute of its styleable. setTags and clearTags store the array
 * and rebuild all child views through refresh. A click on an item reports its index and text to
 * the listener that was set beforehand.
 */
package com.veldevia.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldevia.app.R;
import com.veldevia.taggroup.TagView;

/**
 * 搜索历史记录
 */
public class SearchHistoryView extends LinearLayout {

	private TagView.OnTagClickListener onTagClickListener;
	private String[] tags;
	/**
	 * -1 means no item layout was given; refresh then only clears the children.
	 */
	private int itemRes = -1;

	public SearchHistoryView(Context context) {
		super(context);
	}

	public SearchHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.SearchHistoryView);
			this.itemRes = a
                    .getResourceId(0, -1);
			a.recycle();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void refresh() {
		if (null == tags || itemRes == -1) {
			// With no tags or no item layout the list is emptied rather than left stale.
			this.removeAllViews();
			return;
		}
		this.removeAllViews();
		for (int i = 0; i < tags.length; i++) {
			View view = LayoutInflater.from(getContext()).inflate(itemRes,
					this, false);
			// Each item layout needs a TextView with id history_text, otherwise setText on the
			// missing view throws.
			TextView text = (TextView) view.findViewById(R.id.history_text);
			text.setText(tags[i]);
			// The listener is checked while the views are built, so one set after setTags only
			// takes effect on the next refresh.
			if (null != onTagClickListener) {
				// The loop counter is copied for the inner class; the click reads tags[index] from
				// the field at click time.
				final int index = i;
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onTagClickListener.onTagClick(index, tags[index]);
					}
				});
			}
			addView(view);
		}
	}

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
		refresh();
	}

	public void clearTags() {
		this.tags = null;
		refresh();
	}

	public void setOnTagClickListener(TagView.OnTagClickListener listener) {
		this.onTagClickListener = listener;
	}

}
