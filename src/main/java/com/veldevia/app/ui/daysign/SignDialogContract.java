/*
 * Contract for the sign dialog: sign sends a score index and an online value, and signSuccess
 * receives the resulting bean.
 */
package com.veldevia.app.ui.daysign;

import com.veldevia.app.beans.DaySignBean;
import com.veldevia.base.ui.IBaseView;

public interface SignDialogContract {
    interface View extends IBaseView{
        void signSuccess(DaySignBean bean);
    }
    interface Presenter{
        void sign(int score_index,int online);
    }
}
