package com.pelvolio.sdk.vehicle;

import com.alibaba.fastjson.TypeReference;

/**
 * 接口回调：T 为返回数据解析成的响应类型，onResult 收到的是其中的 result
 */
public abstract class JsonResultCallback<T> {

    private TypeReference mTypeReference;

    public abstract void onResult(Object result);

    public abstract void onError(int errorCode);

    public void setTypeReference(TypeReference typeReference) {
        mTypeReference = typeReference;
    }

    public TypeReference getTypeReference() {
        return mTypeReference;
    }
}
