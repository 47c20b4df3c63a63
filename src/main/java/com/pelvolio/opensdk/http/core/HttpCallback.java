/*
 * Result sink for the opensdk requests: onSuccess with the typed data, or onError with an
 * ApiException.
 */
package com.pelvolio.opensdk.http.core;

import com.pelvolio.opensdk.http.error.ApiException;

/**
 * 请求回调
 */
public interface HttpCallback<T> {

    void onSuccess(T t);

    void onError(ApiException e);
}
