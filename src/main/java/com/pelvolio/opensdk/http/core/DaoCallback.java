/*
 * Bridges DAO callbacks to HttpCallback: success passes the raw result through unchanged, and an
 * int error code is wrapped in an ApiException.
 */
package com.pelvolio.opensdk.http.core;

import com.pelvolio.opensdk.http.error.ApiException;
import com.pelvolio.sdk.vehicle.JsonResultCallback;

/**
 * 把 DAO 的 JsonResultCallback 转给 HttpCallback：结果原样交出，错误码变为 ApiException
 */
public class DaoCallback<T> extends JsonResultCallback<T> {

    private final HttpCallback mCallback;

    public DaoCallback(HttpCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onResult(Object result) {
        mCallback.onSuccess(result);
    }

    @Override
    public void onError(int errorCode) {
        // Network, HTTP and server failures all arrive as this one exception type; getCode tells
        // them apart.
        mCallback.onError(new ApiException(errorCode));
    }
}
