/*
 * Load-more list adapter that shows each string item in a SearchListItemHolder and passes the item
 * and its position to the holder's bind method. It keeps the search presenter it is given in a
 * package-visible field.
 */
package com.veldevia.lib.music.ui;

import android.view.ViewGroup;

import com.veldevia.base.ui.BaseLoadMoreAdapter;

public class HistoryListAdapter extends BaseLoadMoreAdapter<String, SearchListItemHolder> {

    IMediaSearchPresenter mPresenter;
    public HistoryListAdapter(IMediaSearchPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public SearchListItemHolder onCreate(ViewGroup parent, int viewType) {
        return new SearchListItemHolder(parent);
    }

    @Override
    public void onBind(SearchListItemHolder holder, int position, String item) {
        holder.onBind(item, position);
    }
}
