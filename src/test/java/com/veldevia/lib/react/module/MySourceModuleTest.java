/*
 * Covers the Source module's two stores. The first is the categories JSON that JS sets and then
 * reads back part by part. The second is the signed-in user, which is saved to the user DAO, read
 * back as JSON and handed to the home screen. Read results come back through promises whose
 * resolved value is a JSON string.
 */
package com.veldevia.lib.react.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.dao.user.UserBean;
import com.veldevia.user.dao.UserDaoHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class MySourceModuleTest {

    /** JS: Source.setAllCategory(json) keeps the categories; getAllCategory / getAllDocumentType hand their parts back. */
    @Test
    public void categoriesSetByJsAreReadBackByPart() throws Exception {
        MySourceModule module = new MySourceModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        // The input is one JSON object holding three arrays. Each getter below returns one of
        // those arrays as a string.
        module.setAllCategory("{\"tags\":[{\"id\":1,\"name\":\"教学\"}],\"document_types\":[{\"id\":3}],\"order_types\":[]}");

        final Object[] tags = new Object[1];
        final Object[] types = new Object[1];
        module.getAllCategory(new PromiseImpl(args -> tags[0] = args[0], null));
        module.getAllDocumentType(new PromiseImpl(args -> types[0] = args[0], null));

        // The tags array comes back as text, so it is parsed again to reach the first entry's
        // name.
        assertEquals("教学", new JSONArray((String) tags[0]).getJSONObject(0).getString("name"));
        // This getter yields id 3 from document_types, which shows it reads a different key than
        // getAllCategory.
        assertEquals(3, new JSONArray((String) types[0]).getJSONObject(0).getInt("id"));
    }

    /** JS (the login page): Source.saveUserInfo(user) stores the signed-in user, getUserInfo reads it back, loginSuccess(user) opens home with it. */
    @Test
    public void signedInUserIsStoredAndHomeOpens() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        // A resumed activity is needed so that loginSuccess can start the home screen from it.
        context.onHostResume(activity);
        MySourceModule module = new MySourceModule(context);
        String user = "{\"user_id\":\"10001\",\"nickname\":\"王校长\",\"is_first_completed\":true}";

        module.saveUserInfo(user);
        // saveUserInfo writes through to the DAO's login user, so the stored user is visible
        // outside the module.
        assertEquals("王校长", UserDaoHelper.getInstance().getLoginUser().getNickname());
        final Object[] stored = new Object[1];
        // The stored user comes back as a JSON string, and user_id keeps its string value "10001".
        module.getUserInfo(new PromiseImpl(args -> stored[0] = args[0], null));
        assertEquals("10001", new JSONObject((String) stored[0]).getString("user_id"));

        // The same JSON string is passed again, and the home intent carries it as a serializable
        // UserBean.
        module.loginSuccess(user);
        Intent home = shadowOf(activity).getNextStartedActivity();
        // The home screen is opened by action rather than by URI.
        assertEquals("com.veldevia.activity_intent.home", home.getAction());
        assertEquals("10001", ((UserBean) home.getSerializableExtra("userBean")).getUser_id());
    }
}
