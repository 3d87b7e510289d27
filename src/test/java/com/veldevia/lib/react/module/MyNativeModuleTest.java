/*
 * Exercises the Native module's two kinds of dialog. One is a loading dialog whose id goes back to
 * JS through a promise and is later closed by that id. The other is a confirm dialog that settles
 * the JS promise according to the button tapped. Robolectric's ShadowDialog.getLatestDialog finds
 * each dialog right after the call that shows it.
 */
package com.veldevia.lib.react.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.veldevia.app.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyNativeModuleTest {

    /** JS: Native.loading({loadingStr}) shows a progress dialog and resolves its id; dismissLoading({progressId}) closes it. */
    @Test
    public void loadingShowsAProgressDialogThatJsDismissesById() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        context.onHostResume(activity);
        MyNativeModule module = new MyNativeModule(context);

        // A one-slot array lets the lambda write the resolved value out of the callback.
        final Object[] id = new Object[1];
        // PromiseImpl calls its resolve callback with the value as args[0]. The reject callback is
        // null because this call is expected to resolve.
        module.loading(JavaOnlyMap.of("loadingStr", "加载中"), new PromiseImpl(args -> id[0] = args[0], null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first loading dialog gets id 0, and that id is the key dismissLoading takes.
        assertEquals(0, id[0]);

        // Passing the same id 0 closes the dialog that loading opened.
        module.dismissLoading(JavaOnlyMap.of("progressId", 0));
        assertFalse(dialog.isShowing());
    }

    /** JS: await Native.dialog({title, message, confirm, cancel}) goes on when confirmed and fails when cancelled. */
    @Test
    public void dialogSettlesJsPromiseByTheButtonTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        context.onHostResume(activity);
        MyNativeModule module = new MyNativeModule(context);
        JavaOnlyMap ask = JavaOnlyMap.of("title", "提示", "message", "确定删除?", "confirm", "删除", "cancel", "取消");
        // The proxy below fills this list with the name of each Promise method the module calls.
        // Its handler returns null either way, so the list is the only record.
        final List<String> settled = new ArrayList<>();
        // the promise JS awaits (RN's own builds its rejection with native maps)
        Promise promise = (Promise) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> settled.add(method.getName()) ? null : null);

        module.dialog(ask, promise);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message text from the JS map is shown in the dialog's message view.
        assertEquals("确定删除?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.confirm_btn).performClick();
        // A second call opens a new dialog, which is now the latest one. Tapping cancel there
        // rejects the promise.
        module.dialog(ask, promise);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();

        // There is one settlement per dialog, in order. Any reject overload is recorded under the
        // name "reject".
        assertEquals(Arrays.asList("resolve", "reject"), settled);
    }
}
