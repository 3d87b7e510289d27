package com.youzan.androidsdk;

import org.json.JSONObject;

/**
 * Stand-in for the YouZan shop SDK's login token (not on Maven Central): the token data the app's
 * server returns (access_token, cookie_key, cookie_value), kept as given.
 */
public class YouzanToken {
    private final JSONObject data;

    public YouzanToken(JSONObject data) {
        this.data = data;
    }

    public String getCookieKey() {
        return data.optString("cookie_key");
    }

    public String getCookieValue() {
        return data.optString("cookie_value");
    }
}
