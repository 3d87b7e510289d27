/*
 * Pairs the token-fetching presenter with a view that receives the fetched store token.
 */
package com.veldevia.lib.youzan;

import com.veldevia.base.ui.IBaseView;
import com.youzan.androidsdk.YouzanToken;

public interface YouZanContract {
    interface Presenter {
        void getYouZanToken();
    }

    interface View extends IBaseView {
        void getYouZanTokenSuccess(YouzanToken token);
    }
}
