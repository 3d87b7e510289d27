/*
 * Base for the user module's activities; it adds nothing beyond the parent's onCreate.
 */
package com.veldevia.user.base;

import android.os.Bundle;

import com.veldevia.base.ui.BaseActivity;

public abstract class BaseUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
