/*
 * Pairs a presenter that requests an authorization code with a view told of the result through
 * onGetCodeSuccess. Both OAuthActivity and the base web activity act as the view.
 */
package com.veldevia.lib.oauth.oauth;

import com.veldevia.base.ui.IBaseView;
import com.veldevia.lib.oauth.bean.OAuthCodeResponseBean;
import com.veldevia.lib.oauth.bean.OAuthCodeResultBean;

public interface OAuthContract {
    interface View extends IBaseView {
        void onGetCodeSuccess(OAuthCodeResultBean bean);
    }

    interface Presenter {
        void getCode(OAuthCodeResponseBean bean);
    }
}
