package com.veldevia.lib.music.ui;

import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.ResponseBody;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.dao.category.SearchBeanTable;
import com.veldevia.db.SearchBeanDaoHelper;
import com.veldevia.lib.base.bean.MediaBean;
import com.veldevia.lib.music.api.MediaApiService;
import com.veldevia.lib.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Audio search: pages of the audio list filtered by keyword, and the search history kept in the
 * app's keyword store (the last ten keywords, newest first).
 */
public class MediaSearchPresenterImpl implements IMediaSearchPresenter {

    private IMediaSearchView view;
    private MediaApiService apiService;
    /** The history rows as last shown, so a row position maps back to its record. */
    private List<SearchBeanTable> history = new ArrayList<>();

    public MediaSearchPresenterImpl(IMediaSearchView view) {
        this.view = view;
        apiService = RetrofitUtils.getApiService(MediaApiService.class);
    }

    /**
     * Page 1 is a new search: the keyword is saved to history and shown in the input.
     */
    @Override
    public void searchResult(String keyword, int page) {
        if (page <= 1) {
            searchHistorySave(keyword);
            view.onSearch(keyword);
        }
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("pn", String.valueOf(page));
        view.searchStatus(0);
        apiService.getMediaList(params).compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<ResponseBody<MediaBean>>() {
                    @Override
                    public void onNext(ResponseBody<MediaBean> response) {
                        super.onNext(response);
                        if (page <= 1 && Utils.isEmptyList(response.getList())) {
                            view.onNoData();
                        } else {
                            view.onSearchResult(response);
                        }
                    }

                    // onError also ends here, so the loading state always clears.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.searchStatus(1);
                    }
                });
    }

    @Override
    public void getSearchHistory() {
        history = SearchBeanDaoHelper.getInstance().getAllSearchHistory();
        List<String> keywords = new ArrayList<>();
        for (SearchBeanTable table : history) {
            keywords.add(table.getKeyword());
        }
        view.onGetSearchHistory(keywords);
    }

    @Override
    public void clearSearchHistory() {
        SearchBeanDaoHelper.getInstance().deleteAll();
    }

    @Override
    public void searchHistorySave(String keyword) {
        SearchBeanDaoHelper.getInstance().addNewHistory(new SearchBeanTable(keyword));
    }

    @Override
    public void deleteSearchHistory(int position) {
        SearchBeanDaoHelper.getInstance().deleteData(history.get(position));
        getSearchHistory();
    }
}
