package com.veldevia.base.ui;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list; each bound holder gets the adapter, and a click on a row goes to
 * the OnItemClickListener when one is set. Changing the data doesn't notify: callers do.
 */
public abstract class BaseRecyclerAdapter<T, H extends BaseRecyclerHolder> extends RecyclerView.Adapter<H> {

    public interface OnItemClickListener<T> {
        void onItemClick(BaseRecyclerAdapter adapter, int position, T data);
    }

    protected List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        holder.setAdapter(this);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < mData.size()) {
                    mOnItemClickListener.onItemClick(this, index, getData(index));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public T getData(int position) {
        return mData.get(position);
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
    }

    public void addData(int position, T item) {
        mData.add(position, item);
    }

    public void removeData(T item) {
        mData.remove(item);
    }
}
