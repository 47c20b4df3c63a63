/*
 * Status holder that defaults to 0, so only an explicit 1 reads as success.
 */
package com.pelvolio.sdk.core.model;

/**
 * 上传或清空收听历史的结果：status 1 表示成功
 */
public class UploadListenHistoryStateBean {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
