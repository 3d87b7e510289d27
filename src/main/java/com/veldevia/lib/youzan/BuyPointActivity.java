/*
 * Forwards to the store page through a custom-scheme deep link and closes itself at once, so it
 * never shows its own layout. A boolean property picks which of two product pages the link
 * carries.
 */
package com.veldevia.lib.youzan;

import android.content.Intent;
import android.net.Uri;

import com.veldevia.base.ui.BaseActivity;
import com.veldevia.base.util.UrlUtil;

public class BuyPointActivity extends BaseActivity {
    @Override
    protected void init() {
        // parseBoolean returns false for a missing value or anything but case-insensitive "true",
        // so either of those selects the second link.
        startActivity(
            Boolean.parseBoolean(UrlUtil.getPropertiesValue("youzan"))
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(
                "tengyue://youzan?url=https://h5.youzan.com/v2/goods/26u5zpf54r5rd"))
                : new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "tengyue://youzan?url=https://h5.youzan.com/v2/goods/35z7d69a5gbux")));
        finish();
    }

    @Override
    protected int layoutRes() {
        // Returns no layout resource id, because the screen finishes inside init.
        return 0;
    }
}
