/*
 * Holds a serializable snapshot of device, OS, app and screen attributes, with every value kept as
 * a string. A caller creates an instance and calls invoke with a Context. invoke fills each field
 * from platform build constants, the package info, the display metrics and the shared preference
 * store. Until invoke runs, every getter returns null.
 */
package com.veldevia.base.bean;

import android.content.Context;
import android.os.Build;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.shared.BaseCommonShared;
import com.veldevia.base.util.DeviceUuidFactory;
import com.veldevia.lib.util.Utils;

import java.io.Serializable;

public class UserDeviceInfo implements Serializable {

    private String device_id;
    private String device_type;
    private String device_model;
    private String platform;
    private String os_version;
    private String app_id;
    private String app_version;
    private String app_version_name;
    private String screen_width;
    private String screen_height;
    private String screen_dpi;
    private String getui_token;

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getPlatform() {
        return platform;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getScreen_width() {
        return screen_width;
    }

    public String getScreen_height() {
        return screen_height;
    }

    public String getScreen_dpi() {
        return screen_dpi;
    }

    public String getGetui_token() {
        return getui_token;
    }

    public String getApp_version_name() {
        return app_version_name;
    }

    /**
     * Fills this instance in place and returns it, so a caller can write new
     * UserDeviceInfo().invoke(context). The application context must be a BaseApplication, or the
     * cast below throws ClassCastException.
     */
    public UserDeviceInfo invoke(Context context) {
        UserDeviceInfo device = this;
        device_id = new DeviceUuidFactory(context).getDeviceUuid().toString();

        // Fixed code string, set the same way as platform below.
        device_type = "3";

        device_model = android.os.Build.MODEL;

        platform = "3";

        os_version = android.os.Build.VERSION.RELEASE;

        app_id = ((BaseApplication) context.getApplicationContext()).appId();

        // The integer version code becomes text; for example, versionCode 12 gives "12".
        app_version = String.valueOf(Utils.getPackageInfo(context).versionCode);

        // versionName is passed to String.valueOf(Object), so a null name becomes the text "null".
        app_version_name = String.valueOf(Utils.getPackageInfo(context).versionName);

        // widthPixels and heightPixels follow the current orientation, so the two values swap when
        // the device rotates.
        screen_width = String.valueOf(context.getResources().getDisplayMetrics().widthPixels);

        screen_height = String.valueOf(context.getResources().getDisplayMetrics().heightPixels);

        screen_dpi = String.valueOf(context.getResources().getDisplayMetrics().densityDpi);

        // Reads "" when no token has been stored yet.
        getui_token = BaseCommonShared.getInstance().getGetuiToken();


        return device;
    }
}
