/*
 * Contract for the auto sign screen: daySign reports a bean through daySignSuccess and signals the
 * end of the request with daySignComplete.
 */
package com.veldevia.app.ui.daysign;

import com.veldevia.app.beans.DaySignBean;
import com.veldevia.base.ui.IBaseView;

public interface DaySignTranslucentContract {
    interface View extends IBaseView {
        void daySignSuccess(DaySignBean bean);
        void daySignComplete();
    }

    interface Presenter {
        void daySign();
    }
}
