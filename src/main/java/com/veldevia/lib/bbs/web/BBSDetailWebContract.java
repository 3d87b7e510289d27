/*
 * Pairs the detail page's presenter, which checks reply permission and reports posts, with the
 * view that receives the permission result.
 */
package com.veldevia.lib.bbs.web;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.veldevia.base.ui.IBaseView;

/**
 * Description :
 *  公告/帖子H5接口回调处理
 */

public interface BBSDetailWebContract {

    interface Presenter {
        void checkAuth();
        void reportTopic(String data, CallBackFunction function);
        void favoriteTopic();
    }

    interface View extends IBaseView {
        void authSuccess();
        void authFail(String message);
    }
}
