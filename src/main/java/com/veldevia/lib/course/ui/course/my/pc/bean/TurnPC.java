/*
 * Serializable holder for the computer-listening verification code and web address, returned by
 * the API and read by TurnPcActivity.
 */
package com.veldevia.lib.course.ui.course.my.pc.bean;

import java.io.Serializable;

public class TurnPC implements Serializable {

    //验证码
    String code;

    //网址
    String pc_url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPc_url() {
        return pc_url;
    }

    public void setPc_url(String pc_url) {
        this.pc_url = pc_url;
    }
}
