/*
 * Exercises both discount pop-up activities with one UserDiscountCheckBean parsed from JSON. A
 * bare host activity launches each pop-up through its static start helper. The test builds the
 * pop-up from the recorded intent, checks what it shows, clicks its buttons and reads the intents
 * they start. The simple pop-up is started for a result with request code 1001; the complex one is
 * started without a result.
 */
package com.veldevia.lib.course.ui.course.online.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.lib.base.bean.UserDiscountCheckBean;
import com.veldevia.lib.course.R;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.imageloader.SimpleImageView;
import com.veldevia.lib.third.inter.PluginsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The discount pop-ups: the image one shows the coupon and closes; the full one shows its offer and opens the buy and detail links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class OnLineCourseScreenDialogActivityTest {

    @Test
    public void popUpsShowTheOfferAndOpenItsLinks() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the application a native library directory that exists on disk; this is set before
        // the image loader is initialised.
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        ImageLoaderUtil.init(app);
        PluginsManager.getSensorsData().init(app, "", "", 0);
        UserDiscountCheckBean bean = new Gson().fromJson("{\"title\":\"招生实战课优惠\",\"img_url\":\"http://127.0.0.1:8736/upload/coupon/401.png\","
                + "\"detail_url\":\"http://127.0.0.1:8736/course/detail?id=401\",\"buy_url\":\"tengyue://react?page=pay&type=course&course_id=401\","
                + "\"sale_desc\":\"限时立减50元\",\"is_new\":true}", UserDiscountCheckBean.class);
        // A plain Activity serves as the launcher so the pop-ups' start intents can be read from
        // its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        OnLineCourseSimpleScreenDialogActivity.start(host, 1001, bean);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The request code passed to start appears on the recorded launch.
        assertEquals(1001, started.requestCode);
        OnLineCourseSimpleScreenDialogActivity simple = Robolectric.buildActivity(OnLineCourseSimpleScreenDialogActivity.class, started.intent).setup().get();
        // A non-null controller shows that the image view was given an image to load.
        assertNotNull(((SimpleImageView) simple.findViewById(R.id.image)).getController());
        simple.findViewById(R.id.close_btn).performClick();
        assertTrue(simple.isFinishing());
        // Idling runs main-looper work left by the close before the second pop-up is started.
        shadowOf(Looper.getMainLooper()).idle();

        OnLineCourseComplexScreenDialogActivity.start(host, bean);
        OnLineCourseComplexScreenDialogActivity complex = Robolectric.buildActivity(OnLineCourseComplexScreenDialogActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("限时立减50元", ((TextView) complex.findViewById(R.id.discount_description)).getText().toString());
        // With is_new set in the bean, the background is expected to be the new-user discount
        // resource, checked by the id the drawable was created from.
        assertEquals(R.mipmap.online_course_new_user_discount_bg,
                shadowOf(((ImageView) complex.findViewById(R.id.discount_background_image)).getDrawable()).getCreatedFromResId());
        complex.findViewById(R.id.discount_confirm_btn).performClick();
        // Confirm starts an activity whose data is the bean's buy URL; the image click below does
        // the same with the detail URL.
        assertEquals(bean.getBuy_url(), shadowOf(complex).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        complex.findViewById(R.id.discount_img).performClick();
        assertEquals(bean.getDetail_url(), shadowOf(complex).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        complex.findViewById(R.id.close_btn).performClick();
        // Close finishes the complex pop-up, as it does the simple one.
        assertTrue(complex.isFinishing());
    }
}
