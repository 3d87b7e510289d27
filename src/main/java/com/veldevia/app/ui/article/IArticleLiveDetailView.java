/*
 * View for the live article page, which can start Gensee playback with a k value.
 */
package com.veldevia.app.ui.article;

import com.veldevia.base.ui.IBaseView;

public interface IArticleLiveDetailView extends IBaseView {
    void startPlayGensee(ArticleEventBean bean, String kvalue);
}
