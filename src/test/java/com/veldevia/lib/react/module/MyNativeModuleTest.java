package com.veldevia.lib.react.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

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

        final Object[] id = new Object[1];
        module.loading(JavaOnlyMap.of("loadingStr", "加载中"), new PromiseImpl(args -> id[0] = args[0], null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, id[0]);

        module.dismissLoading(JavaOnlyMap.of("progressId", 0));
        assertFalse(dialog.isShowing());
    }
}
