/*
 * Hosts the search screen: an input box, a panel of history and hot keywords shown while the query
 * is edited, and a tabbed pager of result lists that is built on the first search. Typing toggles
 * the clear button and a search button labelled with the query. The search button, the keyboard's
 * Enter or Search key and the panel's tags all lead to onSearchBtnClick. It saves the keyword to
 * history, posts it on EventBus, hides the panel and the keyboard, and then either builds the
 * pager or pushes the new key into every existing result fragment and reloads. Result fragments
 * call hideTab and showTab depending on whether a search found anything.
 */
package com.veldevia.app.ui.search;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.veldevia.app.R;
import com.veldevia.base.ui.BaseFragment;
import com.veldevia.base.ui.BaseViewPagerActivity;
import com.veldevia.base.widget.SoftKeyboardSizeWatchLayout;
import com.veldevia.base.widget.viewpager.PagerTab;
import com.veldevia.dao.category.SearchBeanTable;
import com.veldevia.db.SearchBeanDaoHelper;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseViewPagerActivity implements View.OnKeyListener, View.OnFocusChangeListener,
        TextWatcher, SoftKeyboardSizeWatchLayout.OnResizeListener {
    @BindView(R.id.search_fragment_container)
    RelativeLayout searchFragmentContainer;
    @BindView(R.id.search_input)
    EditText searchInput;
    @BindView(R.id.search_cancel_btn)
    Button searchCancelBtn;
    @BindView(R.id.result_main)
    View resultMain;
    @BindView(R.id.search_input_clear)
    View searchInputClear;
    @BindView(R.id.resize_layout)
    SoftKeyboardSizeWatchLayout resizeLayout;
    @BindView(R.id.search_btn_layout)
    View searchBtnLayout;
    @BindView(R.id.search_btn)
    TextView searchBtn;

    @Override
    protected int layoutRes() {
        return R.layout.activity_search;
    }

    @Override
    protected boolean needDefaultToolBar() {
        return false;
    }

    @Override
    protected boolean needTranslucentStatus() {
        return false;
    }

    @Override
    protected boolean darkStatusBarIcon() {
        return false;
    }


    @Override
    protected boolean needAutoInitViewPager() {
        // The pager is not built at start-up; the first search builds it through doInitViewPager,
        // so getFragments can read the typed keyword.
        return false;
    }

    @Override
    protected void init() {
        super.init();
        // The status bar is coloured only on versions above KitKat (API 19).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.colorPrimary));
        }
        // The panel fragment fills the container that is shown while the user edits the query.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.search_fragment_container, new SearchPanelFragment())
                .commitAllowingStateLoss();
        searchInput.setOnKeyListener(this);
        searchInput.setOnFocusChangeListener(this);
        searchInput.addTextChangedListener(this);
        resizeLayout.addOnResizeListener(this);

    }

    @Override
    protected List<String> getTabs() {
        List<String> list = new ArrayList<>();
        // The tab order must match the searchType indices 0 to 3 passed in getFragments.
        list.add("全部");
        list.add("文章");
        list.add("文档");
        list.add("视频");
        return list;
    }

    @Override
    protected List<Fragment> getFragments() {

        List<Fragment> list = new ArrayList<>();
        // Each page gets the current input as its key and its tab index as its search type; for
        // example, the third tab queries type 2.
        list.add(SearchFragment.getFragment(searchInput.getText().toString(), 0));
        list.add(SearchFragment.getFragment(searchInput.getText().toString(), 1));
        list.add(SearchFragment.getFragment(searchInput.getText().toString(), 2));
        list.add(SearchFragment.getFragment(searchInput.getText().toString(), 3));
        return list;
    }

    @Override
    public void OnSoftPop(int height) {
        // When the keyboard opens, the search button shows only if there is text, so an empty
        // query is never offered as a search.
        if (!TextUtils.isEmpty(searchInput.getText().toString())) {
            showSearchBtn();
        }
    }

    @Override
    public void OnSoftClose() {
        hideSearchBtn();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Emptying the box brings the panel back and hides the clear and search buttons; any text
        // shows both buttons.
        if (TextUtils.isEmpty(searchInput.getText().toString())) {
            searchFragmentContainer.setVisibility(View.VISIBLE);
            searchInputClear.setVisibility(View.GONE);
            hideSearchBtn();
        } else {
            searchInputClear.setVisibility(View.VISIBLE);
            showSearchBtn();
        }
    }

    private void hideSearchBtn() {
        searchBtnLayout.setVisibility(View.GONE);
    }

    private void showSearchBtn() {
        searchBtnLayout.setVisibility(View.VISIBLE);
        // The label quotes the current input; for example, typing abc puts abc between the quotes.
        searchBtn.setText("搜索\"" + searchInput.getText().toString() + "\"");
    }

    @OnClick(R.id.search_input_clear)
    public void onSearchInputClearClick(View view) {
        searchInput.setText("");
        searchInput.requestFocus();
        Utils.openSoftKeyboard(mContext, searchInput);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus hides the panel, but gaining focus does not bring it back; only emptying
        // the text does.
        if (!hasFocus) {
            searchFragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN counts, so one key press starts one search and not a second one on key
        // up.
        if ((KeyEvent.KEYCODE_ENTER == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return onKeyBoardSearchBtnClick();
        }
        return false;
    }

    private boolean onKeyBoardSearchBtnClick() {
        // For empty input this returns false so the key event goes on to default handling; for a
        // search it returns true to consume the event.
        if (!TextUtils.isEmpty(searchInput.getText().toString())) {
            try {
                JSONObject object = new JSONObject();
                object.put("s_way", "键盘搜索");
                AnalyticsUtil.track("search_way", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onSearchBtnClick();
            return true;
        } else {
            return false;
        }
    }

    @OnClick(R.id.search_btn)
    public void onSearchBtnClick(View view) {
        // The on-screen button goes through the same path as the keyboard key, so its click is
        // tracked under the same s_way value.
        onKeyBoardSearchBtnClick();
    }

    /**
     * The panel's tags call this directly, skipping the s_way tracking in
     * onKeyBoardSearchBtnClick; the panel tracks its own s_way value first.
     */
    public void onSearchBtnClick() {
        //保存记录
        SearchBeanTable table = new SearchBeanTable(searchInput.getText().toString());
        SearchBeanDaoHelper.getInstance().addNewHistory(new SearchBeanTable(searchInput.getText().toString()));
        // The posted table reaches the panel's onEvent, which reloads the history tags.
        EventBus.getDefault().post(table);
        
        searchFragmentContainer.setVisibility(View.GONE);
        
        searchInput.clearFocus();
        Utils.closeSoftKeyboard(mContext, searchInput);
        // Besides closing the keyboard now, this asks the window to keep the soft input hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        hideSearchBtn();
        // The first search builds the pager; later searches reuse its pages, give each the new
        // key, refresh them, and ask the visible page to load. The cast holds because getFragments
        // fills every page with a SearchFragment.
        if (!initViewPager.get()) {
            doInitViewPager();
        } else {
            for (int i = 0; i < mFragments.size(); i++) {
                ((SearchFragment) mFragments.get(i)).setSearchKey(searchInput.getText().toString());
            }
            refreshAllFragment();
            ((BaseFragment) mFragments.get(mViewPager.getCurrentItem())).prepareLazyLoad();
        }
    }

    @OnClick(R.id.search_cancel_btn)
    public void onSearchCancelBtnClick(View view) {
        doFinish();
    }

    @Override
    public PagerTab.OnTabClickListener getOnTabClickListener() {
        return mOnTabClickListener;
    }

    /**
     * Tab clicks only report the tapped tab's title to analytics; page switching is left to
     * PagerTab.
     */
    PagerTab.OnTabClickListener mOnTabClickListener = new PagerTab.OnTabClickListener() {
        @Override
        public void onClick(View view) {
            String title = ((TextView) view.findViewById(R.id.title)).getText().toString();
            try {
                JSONObject object = new JSONObject();
                object.put("s_type", title);
                AnalyticsUtil.track("search_type", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * SearchFragment calls this when the type 0 tab finds nothing, and calls showTab when results
     * come back.
     */
    public void hideTab() {
        mPagerTab.setVisibility(View.GONE);
    }

    public void showTab() {
        mPagerTab.setVisibility(View.VISIBLE);
    }
}
