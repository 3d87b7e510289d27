/*
 * Presenter contract the launch activity uses to fetch and read the stored ad.
 */
package com.veldevia.app.ui.splash;

import com.veldevia.app.beans.AdBean;

public interface WelcomeContract {
    interface Presenter {
        void getAD();

        AdBean getAdBean();
    }

}
