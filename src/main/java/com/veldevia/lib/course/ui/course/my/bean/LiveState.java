/*
 * Holds the Integer codes for the live-course states listed below, 1 through 4, as shared
 * constants; clone defers to Object's field copy.
 */
package com.veldevia.lib.course.ui.course.my.bean;

/**
 * 状态 1：直播中；
 * 2：直播结束；
 * 3：准备中；
 * 4：已失效（直播课程失效后）
 */
public class LiveState implements Cloneable {

    public static final Integer Living = 1;
    public static final Integer End = 2;
    public static final Integer Ready = 3;
    public static final Integer Expire = 4;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
