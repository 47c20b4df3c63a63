package com.pelvolio.sdk.vehicle;

/**
 * 通用结果回调
 */
public interface GeneralCallback<T> {

    void onResult(T result);
}
