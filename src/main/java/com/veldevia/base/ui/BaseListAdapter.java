/*
 * ListView adapter over a mutable list of E. A subclass supplies a layout id per position and a
 * BaseHolder for each new view. getView inflates the layout and builds a holder only when no
 * recycled view is given; otherwise it reads the holder from the view's tag, then binds the item
 * and its position. Only setList and add(List) notify the view; the other mutators change the list
 * silently, so callers must call notifyDataSetChanged afterwards.
 */
package com.veldevia.base.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.lib.util.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<E> extends BaseAdapter {
	public Context context;
	public BaseApplication ac;
	public List<E> list = new ArrayList<>();

	public BaseListAdapter(Context context) {
		this.context = context;
		if (context != null) {
			// Throws ClassCastException unless the app's Application class extends
			// BaseApplication.
			ac = (BaseApplication) context.getApplicationContext();
		}
	}

	@Override
	public E getItem(int position) {
		// An empty list or a position past the end yields null instead of throwing.
		if (Utils.isEmptyList(list) || position >= list.size()) {
			return null;
		}
		return list.get(position);
	}

	public void setList(List<E> list) {
		// Stores the given list itself, so later outside changes show in the adapter; a null list
		// makes getCount return 0.
		this.list = list;
		notifyDataSetChanged();
	}

	public List<E> getList() {
		return list == null ? new ArrayList<E>() : list;
	}

	public void add(List<E> entities) {
		list.addAll(entities);
		notifyDataSetChanged();
	}

	public void add(int index, E entity) {
		if (list != null) {
			list.add(index, entity);
		}
	}

	public void remove(int index) {
		if (list != null && list.size() > index) {
			list.remove(index);
		}
	}

	public void removeAll(List<E> entities) {
		if (list != null && entities != null) {
			list.removeAll(entities);
		}
	}

	public void clear() {
		if (list != null) {
			list.clear();
		}
	}

	public void remove(E entity) {
		if (list != null) {
			list.remove(entity);
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getConvertView(position), parent, false);
			holder = getHolder(convertView);
		} else {
			// Relies on getHolder having stored the holder with setTag on the view; otherwise this
			// is null and bind fails.
			holder = (BaseHolder) convertView.getTag();
		}

		holder.bind(getItem(position), position);
		return convertView;
	}

	public abstract int getConvertView(int position);

	public abstract BaseHolder getHolder(View convertView);
}
