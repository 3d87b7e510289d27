package com.veldevia.app.beans;

import java.io.Serializable;
import java.util.Map;

/**
 * A GeTui pass-through payload: "cmd" picks what the app does, "message_data" carries its values
 * (url, sys_msg_id, entity_type, entity_value, dialog_*), "notification" what the bar shows, and
 * "normal" marks a message handled at once instead of through a notification.
 */
public class PushMessageBean implements Serializable {

    int cmd;
    boolean normal;
    Map<String, Object> message_data;
    AndroidNotification notification;

    public int getCmd() {
        return cmd;
    }

    public boolean isNormal() {
        return normal;
    }

    public Map<String, Object> getMessage_data() {
        return message_data;
    }

    public AndroidNotification getNotification() {
        return notification;
    }

    public static class AndroidNotification implements Serializable {
        String icon;
        String title;
        String description;
        boolean sound;
        boolean vibrate;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public boolean isSound() {
            return sound;
        }

        public boolean isVibrate() {
            return vibrate;
        }
    }
}
