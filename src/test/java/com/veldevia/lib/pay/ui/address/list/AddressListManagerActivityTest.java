/*
 * Walks the address manager through three edits against the stub server, signed in as
 * MyPayActivityTest's seed user. It makes the second address the default, deletes one after a
 * confirm dialog, and adds one through the header's editor. The new address's city comes from the
 * region picker, whose result is fed to the editor. The editor's saved result is fed back to the
 * list, which must then show it as its first address.
 */
package com.veldevia.lib.pay.ui.address.list;

import static com.veldevia.app.ui.daysign.DaySignTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.lib.base.bean.address.AddressBean;
import com.veldevia.lib.pay.ui.R;
import com.veldevia.lib.pay.ui.address.add.AddAddressActivity;
import com.veldevia.lib.pay.ui.pay.MyPayActivityTest;
import com.veldevia.lib.util.Utils;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.beans.UserDataCheckBean;
import com.veldevia.user.ui.register.choose.UserDataCheckListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class AddressListManagerActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void managesDefaultDeleteAndAddsAnAddress() throws Exception {
        MyPayActivityTest.signedIn();
        // Opens in Manage mode, unlike the Choose mode the payment screen uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressListManagerActivity.class)
                .putExtra("showState", AddressBean.ShowState.Manage);
        AddressListManagerActivity list = Robolectric.buildActivity(AddressListManagerActivity.class, intent).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // Adapter item 0 is the header, so more than two children means at least two address rows
        // have loaded. Position 2 is the second address.
        await(() -> recycler.getChildCount() > 2);
        AddressListAdapter adapter = (AddressListAdapter) recycler.getAdapter();

        // the second address becomes the default, the first loses the flag
        View second = recycler.getChildAt(2);
        second.findViewById(R.id.default_radio_btn).performClick();
        // The new default is set through the server, so the test polls the adapter's flag.
        await(() -> ((AddressBean) adapter.getData(2)).isIs_default());
        assertTrue(!((AddressBean) adapter.getData(1)).isIs_default());

        // delete asks first, then removes the row
        recycler.getChildAt(1).findViewById(R.id.delete_btn).performClick();
        // The row is removed only after the dialog's confirm button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // Three items (the header plus two addresses) drop to two.
        await(() -> adapter.getData().size() == 2);

        // the header opens the editor; its city comes from the region picker
        recycler.getChildAt(0).findViewById(R.id.click_item).performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        AddAddressActivity editor = Robolectric.buildActivity(AddAddressActivity.class, add.intent).setup().get();
        ((EditText) editor.findViewById(R.id.name)).setText("李老师");
        ((EditText) editor.findViewById(R.id.phone)).setText("13900000000");
        ((EditText) editor.findViewById(R.id.address)).setText("人民路2号");
        editor.findViewById(R.id.city).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The picker takes two clicks, a city level and then a district. After the second click it
        // finishes, and the editor joins both names, as in 上海市 + 浦东新区 = 上海市浦东新区.
        UserDataCheckListActivity picker = Robolectric.buildActivity(UserDataCheckListActivity.class, pick.intent).setup().get();
        android.widget.ListView regions = picker.findViewById(R.id.list);
        shadowOf(regions).performItemClick(1); // 上海市
        shadowOf(regions).performItemClick(0); // 浦东新区
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("上海市浦东新区", ((TextView) editor.findViewById(R.id.city)).getText().toString());

        // Clears the double-click guard so the save menu item is not ignored.
        Utils.lastClickTime = 0;
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.ok));
        await(editor::isFinishing);
        Intent saved = shadowOf(editor).getResultIntent();
        // The list receives the editor's result as if the editor had returned. Idling the main
        // looper lets the list insert the new row.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, saved);
        shadowOf(Looper.getMainLooper()).idle();
        // The new address sits at index 1, right after the header.
        AddressBean added = (AddressBean) adapter.getData(1);
        assertEquals("李老师", added.getName());
        assertEquals("上海市浦东新区", added.getCity());
        assertTrue(added.getId() != null);
    }
}
