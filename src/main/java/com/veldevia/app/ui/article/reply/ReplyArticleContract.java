/*
 * Pairs the reply screen with its presenter: the view calls reply, and the presenter reports back
 * through replySuccess.
 */
package com.veldevia.app.ui.article.reply;

import com.veldevia.app.beans.ReplyArticleBean;
import com.veldevia.base.ui.IBaseView;

public interface ReplyArticleContract {

    interface View extends IBaseView {
        void replySuccess(ReplyArticleBean bean);
    }

    interface Presenter{
        void reply(String articleId,String text,String replyId);
    }
}
