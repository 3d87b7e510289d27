/*
 * View callbacks for media search: a page of results, an empty result, the searched keyword, the
 * history list and a status code.
 */
package com.veldevia.lib.music.ui;

import com.veldevia.base.util.http.ResponseBody;
import com.veldevia.lib.base.bean.MediaBean;

import java.util.List;

public interface IMediaSearchView {

    void onSearchResult(ResponseBody<MediaBean> reponse);

    void onNoData();

    void onSearch(String keyword);

    void onGetSearchHistory(List<String> list);

    void searchStatus(int status);
}
