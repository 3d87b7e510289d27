/*
 * Maps each share target to a fixed string key and back; getWay reverses get().
 */
package com.veldevia.lib.third.common.share;

public enum ShareWay {

    QQ("qqhaoyou"),
    WeChat("wxhaoyou"),
    QZone("qqzone"),
    WeCircle("wxpengyouquan"),
    Copy("copy"),
    Save("save");
    /**
     * Key string for the target, returned by get() and matched in getWay.
     */
    String name;

    ShareWay(String name) {
        this.name = name;
    }

    public String get() {
        return name;
    }


    /**
     * 根据传递进来的分享方式获取该分享方式的
     * @return 对应的分享方式
     */
    public static ShareWay getWay(String way) {
        // Checks way against each key in declaration order, e.g. "wxhaoyou" returns WeChat; an
        // unknown string returns null, and a null way throws NullPointerException here.
        if (way.equals(ShareWay.QQ.get())) {
            return ShareWay.QQ;
        }
        if (way.equals(ShareWay.WeChat.get())) {
            return ShareWay.WeChat;
        }
        if (way.equals(ShareWay.QZone.get())) {
            return ShareWay.QZone;
        }
        if (way.equals(ShareWay.WeCircle.get())) {
            return ShareWay.WeCircle;
        }
        if (way.equals(ShareWay.Copy.get())) {
            return ShareWay.Copy;
        }
        if (way.equals(ShareWay.Save.get())) {
            return ShareWay.Save;
        }
        return null;
    }
}
