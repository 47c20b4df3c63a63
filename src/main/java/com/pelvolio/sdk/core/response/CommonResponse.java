package com.pelvolio.sdk.core.response;

/**
 * 返回单个对象的接口
 */
public class CommonResponse<T> extends BaseResponse<T> {

    private T result;
    private String serverTime;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
