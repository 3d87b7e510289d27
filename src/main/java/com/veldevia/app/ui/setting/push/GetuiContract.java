/*
 * Pairs the push settings screen, which can lock its switch, with a presenter that applies a
 * switch state.
 */
package com.veldevia.app.ui.setting.push;

import com.veldevia.base.ui.IBaseView;

public interface GetuiContract {
    interface View extends IBaseView {
        void enable();
        void disable();
    }

    interface Presenter {
        void switchChange(boolean state);
    }
}
