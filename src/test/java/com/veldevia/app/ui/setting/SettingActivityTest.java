/*
 * Drives the settings screen under Robolectric against the stub server. Before each test the state
 * is signed in, a user with id 10001 is stored, and SettingActivity is opened through its deep
 * link. The tests then click rows of its RecyclerView and check the intents, dialogs, files and
 * stored state that follow. row() forces a measure and layout pass so view holders exist before a
 * position is looked up. next() reads the oldest started activity not yet taken from the page's
 * shadow. The row constants must match the adapter's order, or a test clicks the wrong row.
 */
package com.veldevia.app.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldevia.app.R;
import com.veldevia.app.ui.daysign.DaySignTest;
import com.veldevia.app.ui.dialog.UpdateDialogActivity;
import com.veldevia.app.ui.setting.push.GetuiActivity;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.base.bean.address.AddressBean;
import com.veldevia.lib.base.ui.dialog.GoPraiseDialogActivity;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.dao.UserDaoHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SettingActivityTest {

    // rows in the order SettingActivity lists them
    static final int ADDRESS = 0, PUSH = 1, CLEAR_CACHE = 2, CHECK_VERSION = 3, FEEDBACK = 4, PRAISE = 5, ABOUT = 6, EXIT = 7;

    /**
     * Rebuilt by open() before every test, so no test sees another's page.
     */
    SettingActivity page;

    @BeforeClass
    public static void server() {
        // Started once for the class, before any @Before runs. The version check in
        // rowsOpenTheirScreens gets its answer from this server.
        StubServer.start();
    }

    @Before
    public void open() throws Exception {
        // The exit test asserts that no login user is left afterwards, so a user must be stored
        // here first.
        DaySignTest.signedIn();
        UserDaoHelper.getInstance().addData(new UserBeanTable(new Gson().fromJson("{\"user_id\":\"10001\"}", UserBean.class)));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://setting"));
        // Resolving the link through the package manager first proves the manifest maps it to
        // SettingActivity, not just that the class can be built.
        assertEquals(SettingActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        page = Robolectric.buildActivity(SettingActivity.class, link).setup().get();
    }

    /**
     * Returns the item view bound at an adapter position. It throws a NullPointerException if no
     * holder is bound there.
     */
    View row(int position) {
        RecyclerView list = page.findViewById(R.id.setting_list);
        // Without a measure and layout pass the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null. The tall 4000 px height lets rows further
        // down be bound as well.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    String next() {
        // getNextStartedActivity removes the intent it returns, so each call reads the following
        // start. An empty queue returns null, and the chained calls then throw.
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        row(ADDRESS).performClick();
        // The address row starts by URI with a serializable extra rather than by class, so the
        // whole intent is read instead of next().
        Intent address = shadowOf(page).getNextStartedActivity();
        assertEquals("tengyue://addressManager", address.getDataString());
        assertEquals(AddressBean.ShowState.Manage, address.getSerializableExtra("showState"));

        row(PUSH).performClick();
        assertEquals(GetuiActivity.class.getName(), next());
        row(PRAISE).performClick();
        assertEquals(GoPraiseDialogActivity.class.getName(), next());
        // no feedback service stands in here: the row opens nothing of the app's
        row(FEEDBACK).performClick();
        // Null here means the feedback click queued no activity start at all.
        assertNull(shadowOf(page).getNextStartedActivity());

        row(ABOUT).performClick();
        // Builds the about screen from the intent the row started, so it sees the same extras the
        // app would pass.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().endsWith("3.1.0"));

        // the server knows 3.2.0: the update dialog opens
        assertEquals("当前版本 3.1.0", ((TextView) row(CHECK_VERSION).findViewById(R.id.second_title)).getText().toString());
        // Kept as one reference because the drain loop and the await below share it.
        ShadowActivity shadow = shadowOf(page);
        // Each call removes one for-result start left by the clicks above. Draining them makes the
        // next one read belong to the version check.
        while (shadow.getNextStartedActivityForResult() != null) {
            // the screens above
        }
        row(CHECK_VERSION).performClick();
        // The check completes asynchronously, so this polls. peek leaves the entry in place, and
        // the following get reads and removes it.
        DaySignTest.await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult update = shadow.getNextStartedActivityForResult();
        assertEquals(UpdateDialogActivity.class.getName(), update.intent.getComponent().getClassName());
        // The dialog is started for a result with the presenter's own request code.
        assertEquals(CheckUpdatePresenter.UPDATE_DIALOG_REQUEST_CODE, update.requestCode);
    }

    @Test
    public void clearCacheKeepsOnlyTheAppsOwnFolders() throws Exception {
        // The parent of the files directory is the app's data directory, which holds both folders
        // made below.
        File data = page.getFilesDir().getParentFile();
        // A file in a folder other than shared_prefs stands for cache that the clear must delete.
        File junk = new File(data, "app_webview/cache.bin");
        junk.getParentFile().mkdirs();
        assertTrue(junk.createNewFile());
        // shared_prefs must still exist after the clear.
        File prefs = new File(data, "shared_prefs");
        prefs.mkdirs();

        row(CLEAR_CACHE).performClick();
        // Nothing is deleted until the dialog's confirm button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // Waits for both the folder's removal and the row's refreshed size text. Checking only one
        // would let the test pass before the other happened.
        DaySignTest.await(() -> !junk.getParentFile().exists()
                && "0KB".equals(((TextView) row(CLEAR_CACHE).findViewById(R.id.second_title)).getText().toString()));
        assertTrue(prefs.exists());
    }

    @Test
    public void exitRowSignsOutToLogin() throws Exception {
        // The click goes to the exit button inside the row, not to the row's item view.
        row(EXIT).findViewById(R.id.exit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertFalse(UserDaoHelper.getInstance().hasLoginUser());
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals("tengyue://login?swipeBack=false", login.getDataString());
        // Exact equality, so any extra flag on the login intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }
}
