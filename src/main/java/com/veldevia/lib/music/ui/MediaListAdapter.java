/*
 * Load-more list adapter that shows MediaBean items in MediaListItemHolder rows and binds each
 * holder with the item alone. It also holds a keyword that is set through setKeyword.
 */
package com.veldevia.lib.music.ui;

import android.view.ViewGroup;

import com.veldevia.base.ui.BaseLoadMoreAdapter;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.base.bean.MediaBean;

public class MediaListAdapter extends BaseLoadMoreAdapter<MediaBean, BaseRecyclerHolder> {
    String keyword;

    @Override
    public BaseRecyclerHolder onCreate(ViewGroup parent, int viewType) {
        return new MediaListItemHolder(parent);
    }

    @Override
    public void onBind(BaseRecyclerHolder holder, int position, MediaBean item) {
        holder.onBind(item);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
