/*
 * Forwards app lifecycle, event, timer and profile calls to the two analytics plugins from
 * PluginsManager.getUmeng and getSensorsData. Each call checks whether the plugin is present and
 * skips it when it is absent, so each works with either, both or neither plugin installed. The
 * class keeps no state, and its methods can be called in any order.
 */
package com.veldevia.lib.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.lib.third.inter.IUser;
import com.veldevia.lib.third.inter.PluginsManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsUtil {


    /**
     * Only the getUmeng plugin is set up here, and the key, channel and flag are passed to it
     * unchanged.
     */
    public static void initUmeng(Context context, String key, String channel, boolean state) {
        if (PluginsManager.getUmeng() != null) {
            PluginsManager.getUmeng().init(context, key, channel, state);
        }
    }

    public static void onResume(Context context) {
        if (PluginsManager.getUmeng() != null) {
            PluginsManager.getUmeng().onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (PluginsManager.getUmeng() != null) {
            PluginsManager.getUmeng().onPause(context);
        }
    }

    /**
     * The getUmeng plugin gets the application context from BaseApplication, because callers
     * supply only the event name.
     */
    public static void track(String event_name) {
        if (PluginsManager.getUmeng() != null) {
            PluginsManager.getUmeng().onEvent(BaseApplication.getContext(), event_name);
        }
        if (PluginsManager.getSensorsData() != null) {
            PluginsManager.getSensorsData().track(event_name);
        }
    }

    /**
     * 事件触发带参数
     */
    public static void track(String event_name, JSONObject param) {
        // A null param skips the getUmeng plugin entirely for this event, while the getSensorsData
        // plugin is still called with the null param below.
        if (PluginsManager.getUmeng() != null && param != null) {
            Map<String, String> umeng_map = new HashMap<>();
            Iterator<String> its = param.keys();
            while (its.hasNext()) {
                String key = its.next();
                boolean has = param.has(key);
                if (has) {
                    try {
                        // Values are flattened with toString, so nested objects and arrays reach
                        // the getUmeng plugin as JSON text.
                        umeng_map.put(key, param.get(key).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Logs at error level on every event that has parameters.
            Log.e("Track", "key=" + event_name + umeng_map.toString());
            // 追加电话信息
            IUser user = PluginsManager.getUser();
            if (user != null) {
                String loginData = user.getUserInfo();
                if (!TextUtils.isEmpty(loginData)) {
                    String phone = "";
                    String name = "";
                    // The values are read in order, so if "mobile" is present but "nickname" is
                    // missing, the phone is kept and the name stays empty. A non-string value
                    // fails the cast and is handled the same way.
                    try {
                        JSONObject obj = new JSONObject(loginData);
                        phone = (String) obj.get("mobile");
                        name = (String) obj.get("nickname");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Joined as phone-name-address. In the missing-nickname case above this gives
                    // the phone, two dashes, then the address.
                    String loginInfo = phone + "-" + name + "-" + user.address();
                    umeng_map.put("userInfo", loginInfo);
                }
            }
            // The map gets "userInfo" only when a user plugin exists and returns non-empty user
            // info.
            PluginsManager.getUmeng().onEventMap(BaseApplication.getContext(), event_name, umeng_map);
        }
        if (PluginsManager.getSensorsData() != null) {
            PluginsManager.getSensorsData().track(event_name, param);
        }
    }

    /**
     * On the getUmeng side, timing uses page start and end with the event name as the page name.
     */
    public static void trackTimerBegin(String event_name) {
        if (PluginsManager.getUmeng() != null) {
            PluginsManager.getUmeng().onPageStart(BaseApplication.getContext(), event_name);
        }
        if (PluginsManager.getSensorsData() != null) {
            PluginsManager.getSensorsData().trackTimerBegin(event_name);
        }
    }

    /**
     * param reaches only the getSensorsData plugin, since the page-end call takes no properties.
     */
    public static void trackTimerEnd(String event_name, JSONObject param) {
        if (PluginsManager.getUmeng() != null) {
            PluginsManager.getUmeng().onPageEnd(BaseApplication.getContext(), event_name);
        }
        if (PluginsManager.getSensorsData() != null) {
            PluginsManager.getSensorsData().trackTimerEnd(event_name, param);
        }
    }

    public static void trackTimerEnd(String event_name) {
        if (PluginsManager.getUmeng() != null) {
            PluginsManager.getUmeng().onPageEnd(BaseApplication.getContext(), event_name);
        }
        if (PluginsManager.getSensorsData() != null) {
            PluginsManager.getSensorsData().trackTimerEnd(event_name);
        }
    }

    /**
     * 上传用户属性到 SensorsData
     */
    public static void profileSet(JSONObject param) {
        if (PluginsManager.getSensorsData() != null) {
            PluginsManager.getSensorsData().profileSet(param);
        }
    }

    /**
     * 上传用户属性到 SensorsData（只设置一次）
     */
    public static void profileSetOnce(JSONObject param) {
        if (PluginsManager.getSensorsData() != null) {
            PluginsManager.getSensorsData().profileSetOnce(param);
        }
    }


    /**
     * @param param 激活触发
     */
    public static void trackInstallation(JSONObject param) {
        if (PluginsManager.getSensorsData() != null) {
            PluginsManager.getSensorsData().trackInstallation(param);
        }
    }
}
