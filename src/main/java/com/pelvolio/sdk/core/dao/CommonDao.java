/*
 * Sends category, subscription, user-info and config-switch requests through BaseDao. The category
 * and config lookups are plain URLs sent with the two-argument addRequest. The subscription and
 * user calls are POSTs whose form parameters must carry access_token and open_uid. These two
 * values are read from the KlSdkVehicle singleton at the moment of each call, so a later token
 * change affects only later requests. As in the other DAOs, each method sets the callback's
 * TypeReference before it enqueues the request.
 */
package com.pelvolio.sdk.core.dao;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.pelvolio.sdk.core.model.CategoryData;
import com.pelvolio.sdk.core.model.CommonResultData;
import com.pelvolio.sdk.core.model.ConfigSwitchsData;
import com.pelvolio.sdk.core.model.SubscribeListData;
import com.pelvolio.sdk.core.model.UserInfo;
import com.pelvolio.sdk.core.response.CommonListResponse;
import com.pelvolio.sdk.core.response.CommonResponse;
import com.pelvolio.sdk.core.util.StringUtil;
import com.pelvolio.sdk.vehicle.JsonResultCallback;
import com.pelvolio.sdk.vehicle.KlSdkVehicle;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class CommonDao extends BaseDao {

    public CommonDao(String tag) {
        super(tag);

        // Same IMMEDIATE priority as the other DAOs.
        setPriority(Request.Priority.IMMEDIATE);
    }

    /**
     * 获取分类列表（一级分类）
     */
    public void getCategory(JsonResultCallback<CommonListResponse<CategoryData>> cb) {
        cb.setTypeReference(new TypeReference<CommonListResponse<CategoryData>>() {
        });
        addRequest("http://open.radio.example/v2/category", cb);
    }

    /**
     * 获取某个分类下的子分类（非一级分类）。
     *
     * @param cId 所有分类的父分类id
     * @param cb 回调
     */
    public void getSubCategory(int cId, JsonResultCallback<CommonListResponse<CategoryData>> cb) {
        // The parent id is formatted with %d, so cId 5 gives ...sublist?cid=5.
        String url = StringUtil
                .format("http://open.radio.example/v2/category/sublist?cid=%d", cId);
        cb.setTypeReference(new TypeReference<CommonListResponse<CategoryData>>() {
        });
        addRequest(url, cb);
    }

    /**
     * 订阅
     */
    public void subscribe(Map<String, String> params,
            JsonResultCallback<CommonResponse<CommonResultData>> cb) {
        // Writes the credentials into the caller's own map, replacing any access_token or open_uid
        // already there. The map must be non-null and mutable: a null map throws
        // NullPointerException and an unmodifiable one throws UnsupportedOperationException.
        params.put("access_token", KlSdkVehicle.getInstance().getAccess_token());
        params.put("open_uid", KlSdkVehicle.getInstance().getOpen_uid());
        cb.setTypeReference(new TypeReference<CommonResponse<CommonResultData>>() {
        });
        // The four-argument addRequest sends params as POST form fields to the given URL.
        addRequest(Request.Method.POST, params, "https://open.radio.example/v2/authuser/subscribe", cb);
    }

    /**
     * 取消订阅
     */
    public void unSubscribe(Map<String, String> params,
            JsonResultCallback<CommonResponse<CommonResultData>> cb) {
        params.put("access_token", KlSdkVehicle.getInstance().getAccess_token());
        params.put("open_uid", KlSdkVehicle.getInstance().getOpen_uid());
        cb.setTypeReference(new TypeReference<CommonResponse<CommonResultData>>() {
        });
        // Only the endpoint differs from subscribe; every field besides the two credentials comes
        // from the caller's params.
        addRequest(Request.Method.POST, params, "https://open.radio.example/v2/authuser/unsubscribe", cb);
    }

    /**
     * 是否已订阅
     */
    public void isSubscribe(Map<String, String> params,
            JsonResultCallback<CommonResponse<CommonResultData>> cb) {
        params.put("access_token", KlSdkVehicle.getInstance().getAccess_token());
        params.put("open_uid", KlSdkVehicle.getInstance().getOpen_uid());
        cb.setTypeReference(new TypeReference<CommonResponse<CommonResultData>>() {
        });
        // The answer arrives as a CommonResultData, the same type that subscribe and unSubscribe
        // return.
        addRequest(Request.Method.POST, params, "https://open.radio.example/v2/authuser/issubscribe", cb);
    }

    /**
     * 获取订阅列表
     */
    public void getSubscribeList(Map<String, String> params,
            JsonResultCallback<CommonResponse<SubscribeListData>> cb) {
        params.put("access_token", KlSdkVehicle.getInstance().getAccess_token());
        params.put("open_uid", KlSdkVehicle.getInstance().getOpen_uid());
        // Unlike the other subscription calls, this one parses into SubscribeListData; any paging
        // fields must already be in params.
        cb.setTypeReference(new TypeReference<CommonResponse<SubscribeListData>>() {
        });
        addRequest(Request.Method.POST, params, "https://open.radio.example/v2/authuser/subscribelist", cb);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(JsonResultCallback<CommonResponse<UserInfo>> cb) {
        // Builds its own map, so this POST needs nothing from the caller beyond the callback.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", KlSdkVehicle.getInstance().getAccess_token());
        params.put("open_uid", KlSdkVehicle.getInstance().getOpen_uid());
        cb.setTypeReference(new TypeReference<CommonResponse<UserInfo>>() {
        });
        addRequest(Request.Method.POST, params, "https://open.radio.example/v2/authuser/userinfo", cb);
    }

    /**
     * 配置开关接口
     */
    public void getConfigSwitchs(JsonResultCallback<CommonResponse<ConfigSwitchsData>> cb) {
        cb.setTypeReference(new TypeReference<CommonResponse<ConfigSwitchsData>>() {
        });
        // Sent without credentials and through the two-argument addRequest, like the category
        // lookups.
        addRequest("http://open.radio.example/v2/config/switchs", cb);
    }
}
