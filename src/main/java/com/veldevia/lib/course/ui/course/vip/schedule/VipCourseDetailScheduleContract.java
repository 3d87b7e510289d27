/*
 * Pairs a schedule view that can open a share step for a TurnPC result with a presenter that
 * fetches that result.
 */
package com.veldevia.lib.course.ui.course.vip.schedule;

import com.veldevia.base.ui.IBaseView;
import com.veldevia.lib.course.ui.course.my.pc.bean.TurnPC;

public interface VipCourseDetailScheduleContract {
    interface View extends IBaseView {
        void openShare(TurnPC tpc);
    }

    interface Presenter {
        void getPCInfo();
    }
}
