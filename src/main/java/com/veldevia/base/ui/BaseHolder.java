package com.veldevia.base.ui;

import android.view.View;

/**
 * ListView row holder for BaseListAdapter: kept as the row view's tag and bound for each position.
 */
public abstract class BaseHolder<E> {

    protected View convertView;

    public BaseHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public abstract void bind(E data, int position);
}
