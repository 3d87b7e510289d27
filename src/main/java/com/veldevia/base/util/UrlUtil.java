package com.veldevia.base.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.sharedpreferences.SharedDataUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the app's settings file, app.properties, which ships beside this class in the main code;
 * a value saved on the debug page (TestSetting) comes before the file's.
 */
public class UrlUtil {

    private static Properties properties;

    private static synchronized Properties getProperties() {
        if (properties == null) {
            Properties p = new Properties();
            try (InputStream in = UrlUtil.class.getResourceAsStream("app.properties")) {
                p.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            properties = p;
        }
        return properties;
    }

    public static String getPropertiesValue(String key) {
        return SharedDataUtil.getInstance(BaseApplication.getContext()).getString(key, getProperties().getProperty(key));
    }

    /**
     * The host of the H5 pages (m_server_host without its port).
     */
    public static String getMServerHost() {
        return Uri.parse(getPropertiesValue("m_server_http") + "://" + getPropertiesValue("m_server_host")).getHost();
    }

    /**
     * 1 is the debug model of the analytics SDKs, 0 the normal one.
     */
    public static int getAnalyticsDebugModel(Context context) {
        String value = getPropertiesValue("analytics_debug");
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
    }
}
