/*
 * Builds POST form requests for the listen-history endpoints: upload one record, list the saved
 * history, and clear it. Each public method fills a string map and adds the access token and open
 * uid, read from the KlSdkVehicle singleton at call time. It then tells the callback which
 * response type to parse into and hands everything to BaseDao.addRequest. No state is kept between
 * calls beyond the constant key names and the priority set once in the constructor.
 */
package com.pelvolio.sdk.core.dao;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.pelvolio.sdk.core.model.ListenHistoryData;
import com.pelvolio.sdk.core.model.UploadListenHistoryData;
import com.pelvolio.sdk.core.model.UploadListenHistoryStateBean;
import com.pelvolio.sdk.core.response.CommonResponse;
import com.pelvolio.sdk.vehicle.JsonResultCallback;
import com.pelvolio.sdk.vehicle.KlSdkVehicle;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：和听歌历史接口交互的数据层
 * <br></br>
 */
@Deprecated
public class ListenHistoryDao extends BaseDao {
    /**
     * Form keys for the upload request; they are the parameter names the savehistory endpoint
     * receives, so changing a value changes what the server sees.
     */
    private final String KEY_TYPE = "type";
    private final String KEY_RADIOID = "radioId";
    private final String KEY_AUDIOID = "audioId";
    private final String KEY_PLAYEDTIME = "playedTime";
    private final String KEY_DURATION = "duration";
    private final String KEY_TIMESTAMP = "timeStamp";

    public ListenHistoryDao(String tag) {
        super(tag);
        // Requests Volley's highest priority, IMMEDIATE, once for this instance, before any
        // request method runs.
        setPriority(Request.Priority.IMMEDIATE);
    }

    /**
     * 上传听歌历史
     *
     * @param uploadListenHistoryData 封装了听歌历史的数据
     * @param cb                      接口回调
     */
    public void requestUploadHistory(UploadListenHistoryData uploadListenHistoryData,
                                     JsonResultCallback<CommonResponse<UploadListenHistoryStateBean>> cb) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TYPE, uploadListenHistoryData.getType());
        params.put(KEY_RADIOID, uploadListenHistoryData.getRadioId());
        params.put(KEY_AUDIOID, uploadListenHistoryData.getAudioId());
        // Numeric fields become strings by concatenation, e.g. a played time of 30000 is sent as
        // "30000".
        params.put(KEY_PLAYEDTIME, uploadListenHistoryData.getPlayedTime() + "");
        params.put(KEY_DURATION, uploadListenHistoryData.getDuration() + "");
        params.put(KEY_TIMESTAMP, uploadListenHistoryData.getTimeStamp() + "");

        // Credentials are read on each call, so a token refreshed after login is picked up without
        // rebuilding the DAO.
        String access_token = KlSdkVehicle.getInstance().getAccess_token();
        String open_uid = KlSdkVehicle.getInstance().getOpen_uid();

        params.put("access_token", access_token);
        params.put("open_uid", open_uid);

        // The type reference is set before addRequest so the callback can turn the JSON reply into
        // a CommonResponse of the state bean.
        cb.setTypeReference(new TypeReference<CommonResponse<UploadListenHistoryStateBean>>() {
        });

        addRequest(Request.Method.POST, params, "https://open.pelvolio.com/v2/authuser/savehistory", cb);
    }

    /**
     * 获取歌单历史
     *
     * @param cb 接口回调
     */
    public void requestHistroyList(JsonResultCallback<CommonResponse<ListenHistoryData>> cb) {
        Map<String, String> params = new HashMap<>();

        String access_token = KlSdkVehicle.getInstance().getAccess_token();
        String open_uid = KlSdkVehicle.getInstance().getOpen_uid();

        params.put("access_token", access_token);
        params.put("open_uid", open_uid);

        cb.setTypeReference(new TypeReference<CommonResponse<ListenHistoryData>>() {
        });

        addRequest(Request.Method.POST, params, "https://open.pelvolio.com/v2/authuser/listhistory", cb);
    }

    /**
     * 清空歌单历史
     *
     * @param cb 接口回调
     */
    public void requestClearHistroy(JsonResultCallback<CommonResponse<UploadListenHistoryStateBean>> cb) {
        Map<String, String> params = new HashMap<>();

        String access_token = KlSdkVehicle.getInstance().getAccess_token();
        String open_uid = KlSdkVehicle.getInstance().getOpen_uid();

        params.put("access_token", access_token);
        params.put("open_uid", open_uid);

        cb.setTypeReference(new TypeReference<CommonResponse<UploadListenHistoryStateBean>>() {
        });

        addRequest(Request.Method.POST, params, "https://open.pelvolio.com/v2/authuser/clearhistory", cb);
    }
}
