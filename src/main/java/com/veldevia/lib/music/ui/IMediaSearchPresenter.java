/*
 * Presenter contract for media search: a keyword search with a load-more type, plus saving,
 * reading, clearing and deleting search history.
 */
package com.veldevia.lib.music.ui;

public interface IMediaSearchPresenter {
    void searchResult(String keyword, int loadMoreType);

    /**
     * 获取搜索历史
     */
    void getSearchHistory();

    /**
     * 清除搜索历史
     */
    void clearSearchHistory();

    /**
     * 历史搜索保存
     */
    void searchHistorySave(String keyword);

    /**
     * 删除搜索内容
     */
    void deleteSearchHistory(int position);
}
