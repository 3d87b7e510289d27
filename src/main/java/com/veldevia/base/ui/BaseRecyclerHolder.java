/*
 * Base RecyclerView holder: the constructor binds the subclass's annotated view fields to itemView
 * through ButterKnife, an adapter reference can be stored and read back, and subclasses draw one
 * item in onBind.
 */
package com.veldevia.base.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseRecyclerHolder<T> extends RecyclerView.ViewHolder {
    BaseRecyclerAdapter mAdapter;

    public BaseRecyclerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public BaseRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * 绑定数据到holder中
     *
     * @param t 泛型数据类型
     */
    public abstract void onBind(T t);
}
