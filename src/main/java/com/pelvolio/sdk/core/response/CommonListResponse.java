package com.pelvolio.sdk.core.response;

import java.util.ArrayList;

/**
 * 返回列表的接口
 */
public class CommonListResponse<T> extends BaseResponse<T> {

    private ArrayList<T> result;
    private String serverTime;

    public ArrayList<T> getResult() {
        return result;
    }

    public void setResult(ArrayList<T> result) {
        this.result = result;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
