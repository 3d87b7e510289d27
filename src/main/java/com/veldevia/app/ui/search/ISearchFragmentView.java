/*
 * View side that receives hot keyword tags from the search presenter.
 */
package com.veldevia.app.ui.search;

import com.veldevia.app.beans.KeywordTagBean;

import java.util.List;

public interface ISearchFragmentView {

    void setHotKeyword(List<KeywordTagBean> list);
}
