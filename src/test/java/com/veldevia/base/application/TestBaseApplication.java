package com.veldevia.base.application;

/**
 * The foundation's own start (BaseApplication.onCreate: HTTP client, cookie store, Retrofit)
 * without the app's other start-up work.
 */
public class TestBaseApplication extends com.veldevia.lib.base.application.BaseVeldeviaApplication {

    @Override
    public boolean isDebugModel() {
        return false;
    }
}
