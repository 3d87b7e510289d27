/*
 * Shows the panel under the search box with the saved search history and the hot keywords. init
 * creates a SearchPresenterImpl, which fetches hot keywords and hands them back through
 * setHotKeyword. History is read from SearchBeanDaoHelper on resume, and again whenever a
 * SearchBeanTable arrives over EventBus after a search. Tapping a history or hot tag tracks which
 * way the search started, writes the text into the activity's input and runs its search. Clearing
 * history asks for confirmation, then deletes the stored records and empties the tag view.
 */
package com.veldevia.app.ui.search;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.app.R;
import com.veldevia.app.beans.KeywordTagBean;
import com.veldevia.app.widget.SearchHistoryView;
import com.veldevia.base.ui.BaseFragment;
import com.veldevia.dao.category.SearchBeanTable;
import com.veldevia.db.SearchBeanDaoHelper;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.base.widget.CustomDialog;
import com.veldevia.taggroup.TagContainerLayout;
import com.veldevia.taggroup.TagView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPanelFragment extends BaseFragment implements ISearchFragmentView, TagView.OnTagClickListener {

    @BindView(R.id.empty_history)
    View emptyHistory;
    @BindView(R.id.history_group)
    View historyGroup;
    @BindView(R.id.hot_keyword_group)
    View keywordGroup;
    @BindView(R.id.clear_history)
    View clearHistory;
    @BindView(R.id.history_tag_group)
    SearchHistoryView historyTagGroup;
    @BindView(R.id.hot_tag_group)
    TagContainerLayout hotTagGroup;

    ISearchPresenter presenter;
    SearchActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This assumes the host is a SearchActivity; onMutilTagClick uses its input box and search
        // method.
        activity = ((SearchActivity) context);
    }

    @Override
    public void init() {
        // The presenter is given this view so it can call setHotKeyword with the loaded tags.
        presenter = new SearchPresenterImpl(this);
        presenter.getHotKeywords();
        hotTagGroup.setOnTagClickListener(this);
        // History taps use their own listener so they are tracked with a different s_way value
        // than hot keyword taps; both then share onMutilTagClick.
        historyTagGroup.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("s_way", "历史记录");
                    AnalyticsUtil.track("search_way", object);
                }catch (JSONException e ) {
                    e.printStackTrace();
                }
                onMutilTagClick(text);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });
    }

    @Override
    public void onTagClick(int position, String text) {
        try {
            JSONObject object = new JSONObject();
            object.put("s_way", "热门关键词");
            AnalyticsUtil.track("search_way", object);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        onMutilTagClick(text);
    }

    @Override
    public void onTagLongClick(int position, String text) {

    }

    private void onMutilTagClick(String text) {
        // activity is set only in onAttach, so taps are ignored before the fragment is attached.
        if (activity != null) {
            activity.searchInput.setText(text);
            // The cursor moves to the end of the inserted text; for example, java puts it at
            // position 4.
            activity.searchInput.setSelection(text.length());
            // This goes straight to the search, which saves history and posts the event that
            // refreshes this fragment's list.
            activity.onSearchBtnClick();
        }
    }

    @Subscribe
    public void onEvent(SearchBeanTable table) {
        initHistory();
    }

    @Override
    protected int layoutRes() {
        return R.layout.fragment_search;
    }

    @Override
    protected boolean needEventBus() {
        // Returning true makes onEvent receive the SearchBeanTable posted after each search.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        initHistory();
    }

    private void initHistory() {
        historyTagGroup.removeAllViews();                                                           //此处不清空会累加
        // The tag list is rebuilt from the stored history on every call.
        List<SearchBeanTable> list = SearchBeanDaoHelper.getInstance().getAllSearchHistory();
        // An empty history shows the empty-history hint instead of tags.
        if (list.size() > 0) {
            list.get(0).setFirst(true);
            int size = list.size();
            String[] strs = new String[size];
            for (int i = 0; i < list.size(); i++) {
                strs[i] = list.get(i).getKeyword();
            }
            historyTagGroup.setTags(strs);
            showHistory();
        } else {
            hideHistory();
        }
    }

    @Override
    public void setHotKeyword(List<KeywordTagBean> list) {
        // Tags keep the list's order; an empty list sets no tags but still makes the keyword group
        // visible.
        String[] strs = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strs[i] = (list.get(i)).getName();
        }
        hotTagGroup.setTags(strs);
        keywordGroup.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.clear_history)
    public void onClearHistoryClick(View view) {
        // Only the confirm button deletes anything; the cancel handler is empty.
        DialogUtil.show(getContext(), "确定清空搜索历史?", "清除", "取消",
                new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int which) {
                        SearchBeanDaoHelper.getInstance().deleteAll();
                        historyTagGroup.clearTags();
                        hideHistory();
                    }
                },
                new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int which) {

                    }
                });
    }

    /**
     * Only the empty-history hint is toggled here; the history group's own visibility is left as
     * it is.
     */
    private void hideHistory() {                                                                    //显示搜索历史为空
        emptyHistory.setVisibility(View.VISIBLE);
    }

    private void showHistory() {
        emptyHistory.setVisibility(View.GONE);
    }
}
