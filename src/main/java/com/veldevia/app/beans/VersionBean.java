package com.veldevia.app.beans;

import java.io.Serializable;

/**
 * The latest version the server offers: name, download url, whether the update is forced, and
 * what it brings.
 */
public class VersionBean implements Serializable {

    String versionName;
    String download_url;
    boolean forceToUpgrade;
    String description;

    public String getVersionName() {
        return versionName;
    }

    public String getDownload_url() {
        return download_url;
    }

    public boolean isForceToUpgrade() {
        return forceToUpgrade;
    }

    public String getDescription() {
        return description;
    }
}
