package com.veldevia.base.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldevia.base.R;

import java.util.List;

/**
 * List adapter with a load-more footer: the footer row shows while there is a next page (and until
 * setFooterVisibility(false)); LoadMoreRecyclerView asks for the next page when it comes into view.
 * Subclasses create and bind the rows through onCreate/onBind and may give them view types.
 */
public abstract class BaseLoadMoreAdapter<T, H extends BaseRecyclerHolder> extends BaseRecyclerAdapter<T, BaseRecyclerHolder> {

    /** View type of the footer row. */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private boolean mFooterVisible;
    private boolean mLoading;

    public abstract H onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(H holder, int position, T item);

    protected int getNormalViewType(int position) {
        return 0;
    }

    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemCount() {
        return mData.size() + (mFooterVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mFooterVisible && position == mData.size()) {
            return TYPE_FOOTER;
        }
        return getNormalViewType(position);
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.base_load_more_footer, parent, false));
        }
        return onCreate(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            holder.setAdapter(this);
            holder.onBind(mLoading);
            return;
        }
        super.onBindViewHolder(holder, position);
        onBind((H) holder, position, getData(position));
    }

    /** Replaces the rows (page 1); the footer shows when there is a next page. */
    public void setDatas(List<T> data, boolean hasNext) {
        setData(data);
        mFooterVisible = hasNext;
    }

    /** Appends a page; the footer shows when there is a next page. */
    public void addDatas(List<T> data, boolean hasNext) {
        if (data != null) {
            mData.addAll(data);
        }
        mFooterVisible = hasNext;
    }

    public void setFooterVisibility(boolean visible) {
        if (mFooterVisible != visible) {
            mFooterVisible = visible;
            notifyDataSetChanged();
        }
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        if (mFooterVisible) {
            notifyItemChanged(mData.size());
        }
    }

    static class FooterHolder extends BaseRecyclerHolder<Boolean> {

        FooterHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(Boolean loading) {
            itemView.findViewById(R.id.load_more_progress).setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
