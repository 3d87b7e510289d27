/*
 * Authorization code returned by the server. The presenter fills redirect_uri from the request so
 * the web activity can build the redirect URL.
 */
package com.veldevia.lib.oauth.bean;

import java.io.Serializable;

public class OAuthCodeResultBean implements Serializable {
    String code;
    String redirect_uri;

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public String getCode() {
        return code;
    }
}
