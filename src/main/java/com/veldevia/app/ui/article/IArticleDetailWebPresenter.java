/*
 * Actions the article web page asks its presenter for: buying a video and setting a like state.
 */
package com.veldevia.app.ui.article;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public interface IArticleDetailWebPresenter {
    void buyPolyVideo(ArticleEventBean articleBean);

    void doPraise(int showType, String articleId, CallBackFunction callback);
}
