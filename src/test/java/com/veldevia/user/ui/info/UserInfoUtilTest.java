/*
 * Checks that UserInfoUtil.getUserInfo fetches the profile, replaces the stored login user and
 * announces the update by broadcast. lastUpdate picks the newest update broadcast from the app
 * shadow. RegisterThirdStepActivityTest also calls it.
 */
package com.veldevia.user.ui.info;

import static com.veldevia.user.ui.register.RegisterSecondStepActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.apiservice.UserApiService;
import com.veldevia.user.dao.UserDaoHelper;
import com.veldevia.user.event.UpdateUserBean;
import com.veldevia.user.util.PasswordManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoUtilTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The last user-info update broadcast the app sent, or null. */
    public static Intent lastUpdate(Application app) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (UserInfoUtil.UPDATE_USERINFO_BROADCAST.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void theProfileIsFetchedStoredAndPublished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> form = new HashMap<>();
        form.put("mobile", "13800000001");
        form.put("password", PasswordManager.md5Password("123456"));
        // Logs in as 13800000001 on the stub server. blockingFirst waits for the response, and the
        // returned bean serves as the server's copy of the profile.
        UserBean stale = RetrofitUtils.getApiService(UserApiService.class).login(form).blockingFirst();
        int score = stale.getScore();
        // The stored copy's score is off by one. If the server score is 7, the DAO holds 8, and
        // only a real refresh brings it back to 7.
        stale.setScore(score + 1);
        // Cleared first, so the user saved next is the only one stored.
        UserDaoHelper.getInstance().clear();
        UserDaoHelper.getInstance().addData(new UserBeanTable(stale));

        UserInfoUtil.getUserInfo();
        // getUserInfo returns before the request finishes, so the test polls for the broadcast.
        await(() -> lastUpdate(app) != null);
        // The broadcast is limited to the app's own package.
        assertEquals(app.getPackageName(), lastUpdate(app).getPackage());
        assertEquals("王校长", ((UpdateUserBean) lastUpdate(app).getSerializableExtra("bean")).getBean().getNickname());
        assertEquals(score, UserDaoHelper.getInstance().getLoginUser().getScore());
    }
}
