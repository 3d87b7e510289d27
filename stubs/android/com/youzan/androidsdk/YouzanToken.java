package com.youzan.androidsdk;

import org.json.JSONObject;

/**
 * Stand-in for the YouZan shop SDK's login token (not on Maven Central): the token data the app's
 * server returns, kept as given.
 */
public class YouzanToken {
    private final JSONObject data;

    public YouzanToken(JSONObject data) {
        this.data = data;
    }
}
