/*
 * Public entry for a station's programme list: it delegates to BroadcastDao and adapts the
 * callback through DaoCallback.
 */
package com.pelvolio.opensdk.api.broadcast;

import com.pelvolio.opensdk.http.core.DaoCallback;
import com.pelvolio.opensdk.http.core.HttpCallback;
import com.pelvolio.sdk.core.dao.BroadcastDao;

import java.util.List;

/**
 * 广播请求
 */
public class BroadcastRequest {

    /**
     * 电台某日的节目单（BroadcastDao.getBroadcastProgramList）
     *
     * @param date 日期，null 为当天
     */
    public void getBroadcastProgramList(long broadcastId, String date, HttpCallback<List<ProgramDetails>> callback) {
        // A new BroadcastDao is made per call; DaoCallback hands the result straight to onSuccess
        // and turns an error code into an ApiException.
        new BroadcastDao("BroadcastRequest").getBroadcastProgramList(broadcastId, date, new DaoCallback<>(callback));
    }
}
