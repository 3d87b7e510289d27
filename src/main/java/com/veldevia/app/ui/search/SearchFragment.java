/*
 * Shows one tab of search results as a paged list loaded from the API's search call, with the
 * keyword and type as parameters. The key and type arrive through the arguments that getFragment
 * sets. They are read in init and may later be replaced by setSearchKey before the host triggers a
 * reload. Loading starts only through lazyLoad, because autoRefresh returns false. After each
 * successful response, whether the list is visible decides if the fragment shows the empty state,
 * which way it toggles the host's tabs, and which search outcome it tracks.
 */
package com.veldevia.app.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.veldevia.app.R;
import com.veldevia.app.application.VeldeviaApplication;
import com.veldevia.app.ui.contents.ArticleListAdapter;
import com.veldevia.app.ui.setting.FeedBackActivity;
import com.veldevia.base.ui.BaseLoadMoreAdapter;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.ui.base.BaseVeldeviaRecyclerFragment;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseVeldeviaRecyclerFragment {

    int searchType = 0;         //搜索type
    String searchKey = "";
    SearchActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This assumes the host is a SearchActivity; hideTab and showTab are called on it later.
        mActivity = (SearchActivity) context;
    }

    @Override
    protected void init() {
        // The arguments are read before super.init(), so base setup already runs with the key and
        // type set.
        if (getArguments() != null) {
            searchKey = getArguments().getString("searchKey");
            searchType = getArguments().getInt("searchType");
        }
        super.init();
    }

    @Override
    protected BaseLoadMoreAdapter getAdapter() {
        return new ArticleListAdapter();
    }

    @Override
    public void lazyLoad() {
        // Because autoRefresh is false, this is where loading starts, using whatever searchKey
        // holds at the time.
        startRefresh();
    }

    @Override
    protected boolean autoRefresh() {
        return false;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // wd carries the keyword and type carries the tab index; for example, the third tab sends
        // type=2.
        map.put("wd", searchKey);
        map.put("type", String.valueOf(searchType));

        return map;
    }


    @Override
    protected Flowable getFlowable(Map map) {
        return VeldeviaApplication.getApiService().search(map);
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_common_recycler;
    }


    @NonNull
    @Override
    public View.OnClickListener getOnReloadClickListener() {
        // Clicking reload opens the feedback screen instead of retrying the request.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ActivityBuilder(mContext, FeedBackActivity.class)
                        .start();
            }
        };
    }

    @Override
    protected int emptyImageRes() {
        return R.mipmap.empty_layout_no_scoure_icon;
    }

    @Override
    protected int emptyTextRes() {
        return R.string.empty_search_text1;
    }

    @Override
    protected boolean showReloadBtnWhenEmpty() {
        return false;
    }

    @Override
    protected int reloadBtnRes() {
        return R.string.contact_us;
    }

    @Override
    public void onHttpSuccess(Object obj) {
        super.onHttpSuccess(obj);
        // A GONE refresh layout after the base success handling is taken as an empty result.
        if (mSwipeRefreshLayout.getVisibility() == View.GONE) {
            // An empty result on tab 0 hides the host's tabs and tracks a no-content search. An
            // empty result on a narrower tab keeps the tabs visible and shows a different message
            // with no image.
            if (searchType == 0) {
                emptyImage.setVisibility(View.VISIBLE);
                mActivity.hideTab();
                emptyText.setText(R.string.empty_search_text1);
                try {
                    JSONObject object = new JSONObject();
                    object.put("search_keyword", searchKey);
                    object.put("search_result", "无内容");
                    AnalyticsUtil.track("search", object);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mActivity.showTab();
                emptyImage.setVisibility(View.INVISIBLE);
                emptyText.setText(R.string.empty_search_text);
            }
        } else {
            mActivity.showTab();
            // page below 2 limits the has-content event to the first page, so loading more pages
            // does not track the search again.
            if (page < 2) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("search_keyword", searchKey);
                    object.put("search_result", "有内容");
                    AnalyticsUtil.track("search", object);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * The key and type are stored in the arguments, which the framework restores when it recreates
     * the fragment.
     */
    public static SearchFragment getFragment(String searchKey, int searchType) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchKey", searchKey);
        bundle.putInt("searchType", searchType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
