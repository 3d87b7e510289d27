/*
 * Web screen for a course explanation: start launches it with the given URL string under the
 * "urlData" extra, and it opts out of the base class's default title by returning false.
 */
package com.veldevia.lib.course.ui.course.my.detail;

import android.content.Context;

import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.lib.web.BaseVeldeviaWebActivity;

public class CourseExplainActivity extends BaseVeldeviaWebActivity {

    public static void start(Context context, String urlData) {
        new ActivityBuilder(context, CourseExplainActivity.class).extra("urlData", urlData).start();
    }

    @Override
    protected boolean useDefaultTitle() {
        return false;
    }

}
