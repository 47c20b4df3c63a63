/*
 * Holds one int status. It defaults to 0, so an unset result never reads as success.
 */
package com.pelvolio.sdk.core.model;

/**
 * 操作结果：status 1 表示成功（或已订阅、已登录）
 */
public class CommonResultData {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
