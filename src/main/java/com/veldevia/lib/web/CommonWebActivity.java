/*
 * Share-enabled web activity used as is; its two overrides only defer to the superclass.
 */
package com.veldevia.lib.web;

import com.veldevia.lib.web.share.BaseVeldeviaShareWebActivity;

public class CommonWebActivity extends BaseVeldeviaShareWebActivity {
    @Override
    protected void beforeLoadUrl() {
        super.beforeLoadUrl();
    }

    @Override
    protected void init() {
        super.init();
    }
}
