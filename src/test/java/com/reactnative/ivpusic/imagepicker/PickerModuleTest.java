/*
 * Robolectric tests of the image picker. The first drives the JS-facing openPicker from a plain
 * host activity, checks that the album screen is started for a result, puts two picks into the
 * ImagePicker singleton, delivers RESULT_OK and parses the JSON string the promise resolves with.
 * The second opens PhotoActivity on a one-folder bundle with a limit of 1, taps thumbnails through
 * pick, and checks the singleton's list, the count label and the result of Complete. Both tests go
 * through the ImagePicker singleton that the picker screens and the module share.
 */
package com.reactnative.ivpusic.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lib.reactimagecroppicker.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PickerModuleTest {

    /** JS: ImageCropPicker.openPicker({multiple: true, maxFiles: 3}) opens the albums and resolves with the picks. */
    @Test
    public void openPickerOpensTheAlbumsAndResolvesWithThePickedImages() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Resuming the host makes it the context's current activity, so openPicker has an activity
        // to start the album screen from.
        context.onHostResume(host);
        final Object[] result = new Object[1];
        // resolve stores its first argument and reject stores the text "rejected", so a rejection
        // fails the JSON parse below instead of passing.
        new PickerModule(context).openPicker(JavaOnlyMap.of("multiple", true, "maxFiles", 3),
                new PromiseImpl(args -> result[0] = args[0], args -> result[0] = "rejected"));

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PhotoFloderActivity.class.getName(), started.intent.getComponent().getClassName());
        // The picks go straight into the ImagePicker singleton, b before a, which is where the
        // module reads them once the result arrives.
        ImagePicker.getInstance().addItem(image("/sdcard/DCIM/b.jpg"));
        ImagePicker.getInstance().addItem(image("/sdcard/DCIM/a.jpg"));
        // The data intent is null because the picked images are read from the singleton, not from
        // the result intent.
        context.onActivityResult(host, started.requestCode, Activity.RESULT_OK, null);

        JSONArray images = new JSONArray((String) result[0]);
        assertEquals(2, images.length());
        assertEquals("file:///sdcard/DCIM/b.jpg", images.getJSONObject(0).getString("path"));
    }

    /** The album grid: picks are numbered, the limit holds, Complete returns RESULT_OK. */
    @Test
    public void albumPicksUpToTheLimitAndCompletes() {
        // SoLoader (run by Fresco) reads the app's native library folder, which the phone has and Robolectric leaves unset
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // With a limit of 1, the second tap below must be refused.
        ImagePicker.getInstance().setPickMax(1);
        ImageFolder folder = new ImageFolder();
        folder.name = "DCIM";
        folder.path = "/sdcard/DCIM";
        folder.images = new ArrayList<>();
        folder.images.add(image("/sdcard/DCIM/a.jpg"));
        folder.images.add(image("/sdcard/DCIM/b.jpg"));
        folder.cover = folder.images.get(0);
        Bundle bundle = new Bundle();
        bundle.putSerializable("imageFolder", folder);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class).putExtra("imageFolder", bundle);
        ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class, intent).setup();
        PhotoActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.rcy_photo_floder);
        pick(grid, 0);
        pick(grid, 1);

        // Only the first tap counted: the list still holds a alone.
        assertEquals(1, ImagePicker.getInstance().list.size());
        assertEquals("/sdcard/DCIM/a.jpg", ImagePicker.getInstance().list.get(0).path);
        // The label shows the picked count over the limit, here 1 of 1.
        assertEquals("已选择1/1张", ((TextView) activity.findViewById(R.id.tv_picksum)).getText().toString());
        TextView complete = activity.findViewById(R.id.tv_complete);
        assertTrue(complete.isEnabled());
        complete.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    private static void pick(RecyclerView grid, int position) {
        // Measuring and laying out the grid at phone size makes the RecyclerView create its child
        // views; without this, getChildAt returns null. Both images fit on screen, so the child
        // index equals the adapter position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(position).findViewById(R.id.iv_thumb).performClick();
    }

    /**
     * Only the path is set, which is all the picker reads in these tests.
     */
    private static ImageItem image(String path) {
        ImageItem item = new ImageItem();
        item.path = path;
        return item;
    }
}
