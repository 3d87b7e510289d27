/*
 * One Robolectric test walks the redeem-code screen end to end. It signs in, waits for the list
 * header, and types a code into the header's input. It then clicks the use button and waits until
 * a new history row appears and the stored user's VIP type changes. A final check taps the toolbar
 * and expects the instructions activity to start.
 */
package com.veldevia.app.ui.exchange;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.veldevia.app.R;
import com.veldevia.app.beans.ExchangeHistoryBean;
import com.veldevia.app.ui.ContentFixture;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.user.dao.UserDaoHelper;
import com.veldevia.user.widget.EditTextLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.veldevia.app.ui.daysign.DaySignTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ExchangeActivityTest {

    @Test
    public void redeemsAVipCodeListsItAndRefreshesTheUser() throws Exception {
        ContentFixture.signIn(true);
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // The header is a bound view holder at adapter position 0; the test must wait for it
        // before it can reach the code input inside it.
        DaySignTest.await(() -> list.findViewHolderForAdapterPosition(0) instanceof ExchangeHeaderHolder);
        ExchangeAdapter adapter = (ExchangeAdapter) list.getAdapter();
        // The count is taken before redeeming, so the wait below passes only when exactly one
        // history row has been added.
        int before = adapter.getCount();

        RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);
        ((EditTextLayout) header.itemView.findViewById(R.id.invite_code)).setText("vipyear01");
        header.itemView.findViewById(R.id.use_btn).performClick();

        DaySignTest.await(() -> adapter.getCount() == before + 1);
        // Position 0 is the header, so the newly redeemed entry is read from position 1.
        assertEquals("年度会员", ((ExchangeHistoryBean) adapter.getData(1)).getTitle());
        // an annual-VIP code refreshes the stored user
        DaySignTest.await(() -> UserDaoHelper.getInstance().getLoginUser().getVip_info().getType() == 3);

        // the instructions page opens from the toolbar
        activity.findViewById(R.id.toolbar_right).performClick();
        // The toolbar's right button starts ExchangeIntroduceActivity, read from the activity's
        // shadow.
        assertEquals(ExchangeIntroduceActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
