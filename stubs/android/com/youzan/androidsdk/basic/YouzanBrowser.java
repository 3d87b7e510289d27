package com.youzan.androidsdk.basic;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsStateEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the YouZan shop SDK's browser (not on Maven Central): a plain WebView that keeps the
 * events it is subscribed to and the token it is synced with. The hosted shop and its page bridge
 * are not rebuilt, so no page raises an event.
 */
public class YouzanBrowser extends WebView {
    private final List<Object> events = new ArrayList<>();
    private YouzanToken token;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public void subscribe(AbsAuthEvent event) {
        events.add(event);
    }

    public void subscribe(AbsStateEvent event) {
        events.add(event);
    }

    public void sync(YouzanToken token) {
        this.token = token;
    }

    /** Goes one page back when there is one; false when there is none. */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** A file chosen for a shop page's upload field; no page asks for one here. */
    public void receiveFile(int requestCode, Intent data) {
    }
}
