/*
 * Checked exception holding one int code, also spelled into the message: code 404 gives "error
 * code 404".
 */
package com.pelvolio.opensdk.http.error;

/**
 * 请求失败：code 为接口的 errcode，或 BaseDao 的错误码（-1 无网络，-2 请求或解析失败，其余为 HTTP 状态码）
 */
public class ApiException extends Exception {

    private final int mCode;

    public ApiException(int code) {
        super("error code " + code);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
