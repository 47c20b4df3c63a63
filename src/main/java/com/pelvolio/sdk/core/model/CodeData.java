/*
 * Wraps a single code string, which stays null until set.
 */
package com.pelvolio.sdk.core.model;

/**
 * OAuth 授权码
 */
public class CodeData {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
