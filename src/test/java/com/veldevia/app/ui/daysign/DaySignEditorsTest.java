/*
 * Tests the three sign-card editor screens: the description editor, the school name editor and the
 * card editor that opens both. Each test gets a fresh StubServer state and a stored user 10001
 * with only an id, plus a card intent whose bean has picture text only. ButterKnife's click
 * debounce is re-enabled from main-thread work, so the main looper is idled between clicks. Saves
 * that reach the server are awaited, and purely local results are asserted at once.
 */
package com.veldevia.app.ui.daysign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldevia.app.R;
import com.veldevia.app.beans.DaySignBean;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.user.dao.UserDaoHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.veldevia.stubserver.StubServer;

/**
 * The sign card's editors: its text and the school's brand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class DaySignEditorsTest {

    /**
     * The card intent built in setUp and passed to every editor: a DaySignBean holding only its
     * picture text.
     */
    Intent card;

    /**
     * The server is started once per class; signedIn resets its data before each test.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        DaySignTest.signedIn();
        // Only user_id is set, so the stored user has no school name, which the school name test
        // relies on.
        UserDaoHelper.getInstance().addData(new UserBeanTable(new Gson().fromJson("{\"user_id\":\"10001\"}", UserBean.class)));
        card = new Intent().putExtra("bean", new Gson().fromJson("{\"picture\":{\"picture_text\":\"早安\"}}", DaySignBean.class));
    }

    @Test
    public void descriptionCountsReturnsTheTextAndKeepsTheDraft() {
        ActivityController<ChangeDescriptionActivity> screen = Robolectric.buildActivity(ChangeDescriptionActivity.class, card).setup();
        ChangeDescriptionActivity edit = screen.get();
        ((EditText) edit.findViewById(R.id.edit_description)).setText("每天进步一点");
        // The counter shows characters typed over the limit: six characters give 6/50.
        assertEquals("6/50", ((TextView) edit.findViewById(R.id.text_number)).getText().toString());
        edit.findViewById(R.id.save_btn).performClick();
        // Saving the description returns it at once, with no wait, so no asynchronous step comes
        // before the result.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("每天进步一点", shadowOf(edit).getResultIntent().getStringExtra("description"));

        // the text is kept for the next time the editor opens
        screen.pause().stop().destroy();
        // This is a new instance built after the first was destroyed, so the text must come from a
        // kept draft.
        ChangeDescriptionActivity again = Robolectric.buildActivity(ChangeDescriptionActivity.class, card).setup().get();
        assertEquals("每天进步一点", ((EditText) again.findViewById(R.id.edit_description)).getText().toString());
        // a tap beside the editor closes it
        again.findViewById(R.id.resize_layout).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void schoolNameIsCheckedThenSavedToTheProfile() throws Exception {
        ChangeSchoolNameActivity edit = Robolectric.buildActivity(ChangeSchoolNameActivity.class, card).setup().get();
        EditText name = edit.findViewById(R.id.edit_school_name);
        // a user without a school name starts empty
        assertEquals("0/12", ((TextView) edit.findViewById(R.id.tv_input_count)).getText().toString());
        // Three Latin letters are rejected with the school_name_chinese_error toast, and the
        // editor stays open.
        name.setText("abc");
        edit.findViewById(R.id.save).performClick();
        // Idling runs the posted work, so the toast is shown and the debounced click is enabled
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(edit.getString(R.string.school_name_chinese_error), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        name.setText("阳光学堂");
        // Idled again so work posted by the text change runs before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.save).performClick();
        // Saving goes through the server, so the test waits for the editor to finish.
        DaySignTest.await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("阳光学堂", shadowOf(edit).getResultIntent().getStringExtra("schoolName"));
        // The new name is also written to the stored login user.
        assertEquals("阳光学堂", UserDaoHelper.getInstance().getLoginUser().getSchool_name());
    }

    @Test
    public void cardEditorOpensTheTextAndBrandEditors() throws Exception {
        // The analytics plugin is set up with empty server URLs before the card editor is built.
        PluginsManager.getSensorsData().init(RuntimeEnvironment.getApplication(), "", "", 0);
        DaySignEditActivity editor = Robolectric.buildActivity(DaySignEditActivity.class, card).setup().get();
        editor.findViewById(R.id.edit_mode_edit_text_btn).performClick();
        ShadowActivity.IntentForResult text = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ChangeDescriptionActivity.class.getName(), text.intent.getComponent().getClassName());
        // The text editor's request code is the literal 1015, while the brand editor's comes from
        // DaySignActivity's companion.
        assertEquals(1015, text.requestCode);
        // Idled so the debounce allows the next click.
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.edit_brand_btn).performClick();
        ShadowActivity.IntentForResult brand = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ChangeSchoolNameActivity.class.getName(), brand.intent.getComponent().getClassName());
        assertEquals(DaySignActivity.Companion.getChangeSchoolNameRequestCode(), brand.requestCode);
        // nothing changed yet: close leaves at once
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.close_btn).performClick();
        assertTrue(editor.isFinishing());
    }
}
