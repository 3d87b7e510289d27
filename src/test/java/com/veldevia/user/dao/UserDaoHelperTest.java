/*
 * Round-trips a user through the user DAO. A user parsed from JSON with nested VIP info and an
 * address list is saved and read back as the login user. The same user is saved again with a
 * changed score, and the newest save is expected to be returned. clear then leaves no login user.
 */
package com.veldevia.user.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.veldevia.base.application.BaseApplication;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDaoHelperTest {

    @Before
    public void appContext() {
        // The loader opens the database from BaseApplication's context, which the app sets first
        // thing in onCreate.
        BaseApplication.mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theNewestSavedUserIsLoggedInUntilLogout() {
        UserDaoHelper helper = UserDaoHelper.getInstance();
        // Nested objects and a list are included, so the assertions below check that they survive
        // storage, not just the flat fields.
        UserBean user = new Gson().fromJson("{\"user_id\":\"42\",\"nickname\":\"Li\",\"score\":10,"
                + "\"vip_info\":{\"type\":3,\"is_vip\":true},\"address\":[{\"id\":\"1\",\"name\":\"Guangdong\"}]}",
                UserBean.class);
        helper.addData(new UserBeanTable(user));

        UserBean login = helper.getLoginUser();
        assertTrue(helper.hasLoginUser());
        assertEquals("42", login.getUser_id());
        assertEquals(3, login.getVip_info().getType());
        // isVip is checked on the loaded user, whose vip_info was saved with is_vip true.
        assertTrue(login.isVip());
        assertEquals("Guangdong", login.getAddress().get(0).getName());

        login.setScore(25);
        // Saved again with the same user_id 42; the next read must give the new score 25, not the
        // first saved 10.
        helper.addData(new UserBeanTable(login));
        assertEquals(25, helper.getLoginUser().getScore());

        helper.clear();
        // After clear, getLoginUser gives null and hasLoginUser gives false.
        assertNull(helper.getLoginUser());
        assertFalse(helper.hasLoginUser());
    }
}
