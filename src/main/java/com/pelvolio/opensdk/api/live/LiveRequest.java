/*
 * Fetches a live programme's detail by id: it builds the info URL from the id, sends it through a
 * plain BaseDao, and hands the parsed body on to the HttpCallback via DaoCallback.
 */
package com.pelvolio.opensdk.api.live;

import com.alibaba.fastjson.TypeReference;
import com.pelvolio.opensdk.api.live.model.LiveInfoDetail;
import com.pelvolio.opensdk.http.core.DaoCallback;
import com.pelvolio.opensdk.http.core.HttpCallback;
import com.pelvolio.sdk.core.dao.BaseDao;
import com.pelvolio.sdk.core.response.CommonResponse;
import com.pelvolio.sdk.core.util.StringUtil;

/**
 * 直播请求
 */
public class LiveRequest {

    /**
     * 直播节目的详情
     */
    public void getLiveInfo(String programId, HttpCallback<LiveInfoDetail> callback) {
        DaoCallback<CommonResponse<LiveInfoDetail>> cb = new DaoCallback<>(callback);
        // The anonymous TypeReference subclass keeps the full generic type that cb's type
        // parameter loses at run time, so the parser knows to read a CommonResponse wrapping
        // LiveInfoDetail.
        cb.setTypeReference(new TypeReference<CommonResponse<LiveInfoDetail>>() {
        });
        new BaseDao("LiveRequest").addRequest(
                StringUtil.format("http://api.radio-platform.example/v2/live/info?id=%s", programId), cb);
    }
}
