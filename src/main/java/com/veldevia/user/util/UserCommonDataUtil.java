/*
 * Loads the asset named user_common_data, decodes it as UTF-8 JSON, stores it in the static
 * commonData and returns it. On any exception it prints the stack trace and returns null;
 * commonData keeps its previous value, because it is assigned only after parsing succeeds.
 */
package com.veldevia.user.util;

import android.content.Context;

import java.io.InputStream;

import org.json.JSONObject;

public class UserCommonDataUtil {

    public static JSONObject commonData;

    public static JSONObject readCommonData(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("user_common_data");
            int size = inputStream.available();
            byte[] bytes = new byte[size];
            inputStream.read(bytes);
            inputStream.close();
            String json = new String(bytes, "utf-8");
            commonData = new JSONObject(json);
            return commonData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
