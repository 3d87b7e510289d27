/*
 * Presenter contract whose implementations load hot keywords for a view.
 */
package com.veldevia.app.ui.search;

public interface ISearchPresenter {

    void getHotKeywords();
}
