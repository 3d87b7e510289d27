/*
 * Shows one stored keyword and wires its two taps to the presenter held by the owning
 * HistoryListAdapter. The adapter must call the two-argument onBind, because the one-argument form
 * only sets the text and leaves any listeners from an earlier row in place.
 */
package com.veldevia.lib.music.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.music.R;
import com.veldevia.lib.util.Utils;

/**
 * One search-history row: tapping the keyword searches it again, the delete button removes it.
 */
public class SearchListItemHolder extends BaseRecyclerHolder<String> {
    private TextView keywordText;
    private View deleteBtn;

    public SearchListItemHolder(ViewGroup parent) {
        super(Utils.getInflate(parent, R.layout.media_search_history_item));
        keywordText = itemView.findViewById(R.id.history_keyword);
        deleteBtn = itemView.findViewById(R.id.history_delete);
    }

    @Override
    public void onBind(String item) {
        keywordText.setText(item);
    }

    /**
     * The captured position must match the presenter's last loaded history list, since
     * deleteSearchHistory maps it back to a record through that list.
     */
    public void onBind(String item, int position) {
        onBind(item);
        IMediaSearchPresenter presenter = ((HistoryListAdapter) getAdapter()).mPresenter;
        // Page 1 makes this a new search, so the keyword is saved to history again and shown in
        // the input.
        itemView.setOnClickListener(v -> presenter.searchResult(item, 1));
        deleteBtn.setOnClickListener(v -> presenter.deleteSearchHistory(position));
    }
}
