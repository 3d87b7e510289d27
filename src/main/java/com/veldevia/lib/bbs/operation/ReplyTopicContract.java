/*
 * Pairs the reply screen, which receives the created ReplyBean, with a presenter that sends a
 * reply to a thread.
 */
package com.veldevia.lib.bbs.operation;

import com.veldevia.base.ui.IBaseView;
import com.veldevia.lib.bbs.bean.ReplyBean;

/**
 * @describe 回复社区话题协议
 */

public interface ReplyTopicContract {

    interface View extends IBaseView {
        void replySuccess(ReplyBean bean);
    }

    interface Presenter{
        void reply(String threadId, String description, boolean isAlias, String postId);
    }

}
