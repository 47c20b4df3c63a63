package com.pelvolio.sdk.core.response;

/**
 * 接口返回的公共部分：errcode 为 0 表示成功
 */
public class BaseResponse<T> {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
