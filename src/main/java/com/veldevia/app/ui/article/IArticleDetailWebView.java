/*
 * View side of the article web page, which shows the points tip for an article or starts video
 * playback, optionally marked free.
 */
package com.veldevia.app.ui.article;

import com.veldevia.lib.base.interfaces.collect.IBaseCollectView;

public interface IArticleDetailWebView extends IBaseCollectView {
    void startPlayVideoScoreTip(ArticleEventBean articleBean);

    void startPolyVideo(String vid, String title);

    void startPolyVideo(String vid, String title, boolean isFree);
}
