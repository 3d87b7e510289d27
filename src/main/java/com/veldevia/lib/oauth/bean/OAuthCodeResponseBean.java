/*
 * Authorization request sent by the web page. It is Serializable so OAuthActivity can receive it
 * as an intent extra.
 */
package com.veldevia.lib.oauth.bean;

import java.io.Serializable;

public class OAuthCodeResponseBean implements Serializable {
    String app_key;
    String redirect_uri;
    String scope;

    public String getApp_key() {
        return app_key;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public String getScope() {
        return scope;
    }
}
