/*
 * Acts as a pass-through screen: init starts the intent supplied by the application and then
 * finishes, and any exception from the launch is printed and swallowed so that finish still runs.
 */
package com.veldevia.app.ui.splash;

import com.veldevia.app.application.VeldeviaApplication;
import com.veldevia.base.ui.BaseActivity;
import com.veldevia.lib.base.interfaces.media.IMediaGlobalDisable;

public class OpenHomeActivity extends BaseActivity implements IMediaGlobalDisable {

    public OpenHomeActivity() {
    }

    @Override
    protected int layoutRes() {
        return 0;
    }

    @Override
    protected void init() {
        try {
            startActivity(VeldeviaApplication.getMainIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }


}
