/*
 * Runs an audio search screen that switches one LoadMoreRecyclerView between a search-history list
 * and paged search results, with a "search for this key" row and an empty-result panel as further
 * view states. Typing drives the state changes through the TextWatcher, while searches and history
 * go through an IMediaSearchPresenter, which answers via onGetSearchHistory, onSearchResult,
 * onNoData, searchStatus and onSearch. pn and hasMore are rewritten from each result and read by
 * load-more and the adapter. Playback events arriving over EventBus update the selected and play
 * state of result rows. mPresenter and mRecyclerView are only assigned in init, so every callback
 * that touches them needs init to have run.
 */
package com.veldevia.lib.music.ui

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView

import com.veldevia.base.ui.BaseActivity
import com.veldevia.base.util.http.ResponseBody
import com.veldevia.base.widget.pull.LoadMoreRecyclerView
import com.veldevia.lib.analytics.AnalyticsUtil
import com.veldevia.lib.base.bean.MediaBean
import com.veldevia.lib.base.utils.DialogUtil
import com.veldevia.lib.base.widget.CustomDialog
import com.veldevia.lib.music.R
import com.veldevia.lib.music.R2
import com.veldevia.lib.third.common.media.IMediaBean
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.Utils

import org.greenrobot.eventbus.Subscribe

/**
 * 音频搜索
 */
class MediaSearchActivity : BaseActivity(), IMediaSearchView {

    /**
     * ui
     * */
    @BindView(R2.id.mSearchInput)
    lateinit var mSearchInput: EditText
    @BindView(R2.id.mCancel)
    lateinit var mCancel: TextView
    @BindView(R2.id.mSearchDelete)
    lateinit var mSearchDelete: ImageView
    @BindView(R2.id.mDustbin)
    lateinit var mDustbin: TextView
    @BindView(R2.id.mTvResult)
    lateinit var mTvResult: TextView
    @BindView(R2.id.btn_listen)
    lateinit var btn_listen: Button
    @BindView(R2.id.ll_no_data)
    lateinit var ll_no_data: LinearLayout

    /**
     * RelativeLayout
     * */
    @BindView(R2.id.mRlSearch)
    lateinit var mRlSearch: RelativeLayout
    @BindView(R2.id.mSearchHistory)
    lateinit var mSearchHistory: RelativeLayout
    @BindView(R2.id.mRlSearchResult)
    lateinit var mRlSearchResult: RelativeLayout

    @BindView(R2.id.mTvSearchKey)
    lateinit var mTvSearchKey: TextView

    /**
     * 列表
     * */
    lateinit var mRecyclerView: LoadMoreRecyclerView
    /**
     * Created lazily in onGetSearchHistory and then reused; both adapters share mRecyclerView,
     * which is swapped between them.
     */
    var mHistoryListAdapter: HistoryListAdapter? = null //历史记录
    var mResultdapter: MediaListAdapter? = null //搜索列表

    /***
     * 页码
     */
    var pn: Int = 1

    /**
     * 数据请求投
     * */
    lateinit var mPresenter: IMediaSearchPresenter

    /**
     * Set by onSearch just before it writes text into the input, so the next onTextChanged clears
     * it and returns without switching views.
     */
    var isCustom: Boolean = false

    /**
     * Records that a non-playing state was seen, so a later state 1 causes one refresh instead of
     * a refresh on every state-1 event.
     */
    var isPause = false

    /**
     * Mirrors the input text on every change, including text set by onSearch, so IME search, row
     * clicks and load-more all use the current text.
     */
    var mSearchKey = ""

    /**
     * Computed in onSearchResult before showSearchResult passes it to the result adapter.
     */
    var hasMore = false

    override fun layoutRes(): Int {
        return R.layout.activity_media_search
    }

    override fun init() {
        mRecyclerView = findViewById(R.id.recycler_view) as LoadMoreRecyclerView
        mPresenter = MediaSearchPresenterImpl(this)
        //设置列表格式
        val layoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = layoutManager
        //设置滑动到底部加载更多
        mRecyclerView.setLoadListener(object : LoadMoreRecyclerView.ILoadListener {
            override fun onLoadMore() {
                // Only fetches when results are shown, so reaching the bottom of the history list
                // requests nothing; onSearchResult later overwrites pn with the page the server
                // returned.
                if (mRlSearchResult.visibility == View.VISIBLE) {
                    pn += 1;
                    mPresenter.searchResult(mSearchKey, pn)
                }
            }
        })

        // Starting state: only the history section is visible until the presenter delivers
        // history.
        mSearchDelete.visibility = View.GONE
        mSearchHistory.visibility = View.VISIBLE
        mRlSearch.visibility = View.GONE
        mRlSearchResult.visibility = View.GONE

        mSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The key is updated before the isCustom check, so text set by onSearch still
                // becomes the search key.
                mSearchKey = "$s"
                Log.e("TAG", "change == $mSearchKey")
                if (isCustom) {
                    isCustom = false
                    return
                }
                if (!TextUtils.isEmpty("$s")) {
                    mSearchDelete.visibility = View.VISIBLE
                    showSearch(mSearchKey)
                } else {
                    mSearchDelete.visibility = View.GONE
                    showSearchHistory()
                }
            }
        })

        // The listener always returns false, so the IME keeps its default handling; an empty key
        // sends nothing, and any other key always requests page 1.
        mSearchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(mSearchKey)) return@setOnEditorActionListener false
                mPresenter.searchResult(mSearchKey, 1)
            }
            false
        }
        mSearchInput.setOnClickListener(View.OnClickListener {
            // Tapping the input while results are shown goes back to the "search for key" row
            // without clearing the text.
            if (mRlSearchResult.visibility == View.VISIBLE) {
                showSearch(mSearchKey)
            }
        })
        mSearchDelete.setOnClickListener(View.OnClickListener {
            mSearchInput.setText("")
        })
        mCancel.setOnClickListener(View.OnClickListener {
            finish()
        })

        // After confirmation, history is cleared and then fetched again, so onGetSearchHistory
        // receives the emptied list and hides the history section.
        mDustbin.setOnClickListener(View.OnClickListener {
            DialogUtil.show(context, "确认清空历史?", "确定", "取消",
                    CustomDialog.OnClickListener { dialog, which ->
                        mPresenter.clearSearchHistory()
                        mPresenter.getSearchHistory()
                    }, CustomDialog.OnClickListener { dialog, which -> })

        })

        mRlSearch.setOnClickListener(View.OnClickListener {
            mPresenter.searchResult(mSearchKey, 1)
        })

        // Closes the screen from the empty-result panel and records an analytics event.
        btn_listen.setOnClickListener {
            finish()
            AnalyticsUtil.track("audio_serach_empty_result_click")
        }
        //显示搜索历史
        showSearchHistory()

    }

    //隐藏键盘
    fun hideKeboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mSearchInput.windowToken, 0)
    }


    //弹起键盘
    fun showKeboard() {
        val mKeboardAction = {
            //显示软键盘
            val toggle = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            toggle.showSoftInput(mSearchInput, InputMethodManager.SHOW_FORCED);
        }
    }


    /**
     * Hides the soft keyboard before the activity closes, whether finish is reached by Cancel, the
     * empty-result button or elsewhere.
     */
    override fun finish() {
        hideKeboard()
        super.finish()
    }

    /**
     * A null key, or one equal to the current text, leaves the input untouched; otherwise isCustom
     * keeps the TextWatcher from switching to the search row, and the cursor moves to the end.
     */
    override fun onSearch(key: String?) {
        hideKeboard()
        key?.let {
            if (mSearchInput.text.toString() != key) {
                isCustom = true
                mSearchInput.setText(key)
                mSearchInput.setSelection(key.length)
                mSearchDelete.visibility = View.VISIBLE

            }
        }
    }

    override fun needDefaultToolBar(): Boolean {
        return false
    }

    override fun needEventBus(): Boolean {
        return true
    }

    @Subscribe
    fun onEvent(bean: IMediaBean) {
        // Only state-change events other than state 4 count. Any state other than 1 refreshes and
        // sets isPause, while state 1 refreshes only after such a state: the sequence 2, 1, 1
        // refreshes, refreshes, then does nothing.
        if (bean.isChangeState && bean.playState != 4) {
            if (bean.playState != 1) {
                refreshListView(bean)
                isPause = true
            } else {
                if (isPause) {
                    isPause = false
                    refreshListView(bean)
                }
            }
        }
    }

    private fun refreshListView(bean: IMediaBean) {
        try {
            // The update runs on the UI thread through the view's message queue, after work
            // already queued there.
            mRecyclerView.post {
                mResultdapter?.let {
                    val mDatas = it.getData() as List<IMediaBean>
                    if (!Utils.isEmptyList(mDatas)) {
                        for (i in mDatas.indices) {
                            val mediaBean = mDatas[i]
                            mediaBean.setSelected(false)
                            // The matching row is selected unless its state is 3 and takes the
                            // event's read flag and state; every other row is set to state 3 and
                            // deselected. For example, an event for id 7 in state 1 leaves only
                            // row 7 selected.
                            if (mediaBean.id == bean.id) {
                                mediaBean.setSelected(bean.playState != 3)
                                mediaBean.isRead = bean.isRead
                                mediaBean.playState = bean.playState
                            } else {
                                mediaBean.playState = 3
                            }
                            it.notifyItemChanged(i)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //显示搜索
    fun showSearch(key: String) {
        // Shows only the row that offers to search for key; the list and the empty panel are
        // hidden.
        mSearchHistory.visibility = View.GONE
        mRlSearch.visibility = View.VISIBLE
        mRlSearchResult.visibility = View.GONE
        mTvSearchKey.text = key
        //无数据
        ll_no_data.visibility = View.GONE
        mRecyclerView.visibility = View.GONE
    }

    //显示搜索历史
    fun showSearchHistory() {
        mSearchHistory.visibility = View.VISIBLE
        mRlSearch.visibility = View.GONE
        mRlSearchResult.visibility = View.GONE
        //无数据
        ll_no_data.visibility = View.GONE
        // The list is made visible here, but it shows history only once onGetSearchHistory sets
        // the history adapter.
        mRecyclerView.visibility = View.VISIBLE
        mPresenter.getSearchHistory()
    }

    //搜索历史回调
    override fun onGetSearchHistory(history: MutableList<String>?) {
        if (mHistoryListAdapter == null) {
            mHistoryListAdapter = HistoryListAdapter(mPresenter)
        }

        // A null history leaves the list as it is; an empty one still sets the adapter but hides
        // the history section.
        history?.let {
            // The adapter is reassigned because the list may still hold the result adapter from an
            // earlier search.
            mRecyclerView.adapter = mHistoryListAdapter
            mHistoryListAdapter?.setDatas(history, false)
            mHistoryListAdapter?.notifyDataSetChanged()

            if (history.size == 0) {
                //历史记录为空
                mSearchHistory.visibility = View.GONE
            }
        }

    }

    //无搜索结果
    override fun onNoData() {
        mSearchHistory.visibility = View.GONE
        mRlSearch.visibility = View.GONE
        mRlSearchResult.visibility = View.GONE
        mRecyclerView.visibility = View.GONE
        //无数据
        ll_no_data.visibility = View.VISIBLE
    }

    //显示搜索结果
    fun showSearchResult(result: ResponseBody<MediaBean>) {

        mSearchHistory.visibility = View.GONE
        mRlSearch.visibility = View.GONE
        mRlSearchResult.visibility = View.VISIBLE

        mRecyclerView.visibility = View.VISIBLE
        //无数据
        ll_no_data.visibility = View.GONE


        // Shows the server's total hit count, not the number of rows loaded so far.
        mTvResult.text = result.page.total.toString() + "条相关音频"

        if (mResultdapter == null) {//这个判断只在第一次进入界面的时候值为null,之后不再为null
            mResultdapter = MediaListAdapter()
        }

        mResultdapter?.setKeyword(mSearchKey)
        // Swaps adapters only when the list does not already hold a MediaListAdapter, for example
        // after history was shown.
        if (mRecyclerView.adapter !is MediaListAdapter) {//设置adapter的条件:第一次 || 之前设置的Adapter与即将设置的不同
            mRecyclerView.adapter = mResultdapter
        }

        // Pages after the first append to the rows; page 1 (or 0) replaces them, as with a new
        // key.
        if (result.page.page > 1) {//加载下一页内容
            mResultdapter?.addDatas(result.list, hasMore)
        } else {//加载第一页内容
            mResultdapter?.setDatas(result.list, hasMore)
        }

        mResultdapter?.notifyDataSetChanged()

        // The playing item's state is applied again so newly bound rows mark the track that is
        // playing.
        val iMedia = PluginsManager.getMusic().getPlaying(mContext)
        iMedia?.let {
            refreshListView(it)
        }
    }

    /**
     * Status 0 marks the result adapter as loading; status 1 clears that and stops the load-more
     * indicator; other values are ignored.
     */
    override fun searchStatus(status: Int) {
        when (status) {
            0 -> {
                //搜索中
                mResultdapter?.setLoading(true)

            }
            1 -> {
                mResultdapter?.setLoading(false)
                mRecyclerView.setLoadingMore(false)
            }
            else -> {
            }
        }
    }

    //搜索回调
    override fun onSearchResult(result: ResponseBody<MediaBean>) {
        //设置页码
        pn = result.page.page
        // Counts the items covered up to this page: page 2 with pageCount 20 and total 45 gives 40
        // < 45, so hasMore is true; page 3 gives 60, so it is false.
        var count = result.page.page * result.page.pageCount
        //是否有更多数据
        hasMore = count < result.page.total

        showSearchResult(result)
    }


}
