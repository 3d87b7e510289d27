/*
 * Empty subclass that places the share library's entry activity in this package.
 */
package com.veldevia.app.wxapi;

import com.veldevia.lib.share.activity.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
