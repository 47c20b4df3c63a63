/*
 * Single-field holder; openid stays null until setOpenid is called.
 */
package com.pelvolio.sdk.core.model;

/**
 * 设备的 openid
 */
public class OpenIdData {

    private String openid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
