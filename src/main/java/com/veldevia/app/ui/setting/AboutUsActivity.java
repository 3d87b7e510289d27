/*
 * Builds the about text from the app-name string and the installed package's version name.
 */
package com.veldevia.app.ui.setting;

import android.widget.TextView;

import com.veldevia.app.R;
import com.veldevia.base.ui.BaseActivity;
import com.veldevia.lib.util.Utils;

/**
 * About the app: its name and installed version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int layoutRes() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void init() {
        TextView version = findViewById(R.id.about_version);
        // The two parts are joined by one space: an app name "Veldevia" and version "2.3.1" show
        // as "Veldevia 2.3.1".
        version.setText(getString(R.string.app_name) + " " + Utils.getPackageInfo(this).versionName);
    }
}
