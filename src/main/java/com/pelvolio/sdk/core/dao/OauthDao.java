/*
 * Wraps the OAuth endpoints: QR-code login and its status check, the two-step code-then-token
 * exchange, token refresh, refresh-token renewal, and logout. Every method sets the callback's
 * response type and then posts a form through BaseDao.addRequest. getQRCode, checkQRCode and
 * getCode send the caller's map unchanged. getToken and refreshToken add the app secret to the
 * caller's map, while extendRefreshToken and logout build their own map from the KlSdkVehicle
 * singleton.
 */
package com.pelvolio.sdk.core.dao;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.pelvolio.sdk.core.model.CodeData;
import com.pelvolio.sdk.core.model.CommonResultData;
import com.pelvolio.sdk.core.model.GetTokenData;
import com.pelvolio.sdk.core.model.QRCodeData;
import com.pelvolio.sdk.core.response.CommonResponse;
import com.pelvolio.sdk.vehicle.JsonResultCallback;
import com.pelvolio.sdk.vehicle.KlSdkVehicle;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class OauthDao extends BaseDao {


    public OauthDao(String tag) {
        super(tag);
        setPriority(Request.Priority.IMMEDIATE);
    }

    /**
     * 获取二维码
     *
     * @param params 参数
     * @param cb     接口回调
     */
    public void getQRCode(Map<String, String> params, JsonResultCallback<CommonResponse<QRCodeData>> cb) {
        cb.setTypeReference(new TypeReference<CommonResponse<QRCodeData>>() {
        });

        addRequest(Request.Method.POST, params, "https://open.pelvolio.com/v2/oauth2/qrcode", cb);
    }

    /**
     * 扫描二维码后检测是否登陆
     *
     * @param params 接口参数
     * @param cb     接口回调
     */
    public void checkQRCode(Map<String, String> params, JsonResultCallback<CommonResponse<CommonResultData>> cb) {
        cb.setTypeReference(new TypeReference<CommonResponse<CommonResultData>>() {
        });

        addRequest(Request.Method.POST, params, "https://open.pelvolio.com/v2/oauth2/qrcheck", cb);
    }

    /**
     * 第一步获取code
     *
     * @param params 参数
     * @param cb     接口回调
     */
    public void getCode(final Map<String, String> params, JsonResultCallback<CommonResponse<CodeData>> cb) {
        // The fetchcode reply is read without following redirects, because VolleyManager turns
        // redirect following off for this endpoint's connections.
        cb.setTypeReference(new TypeReference<CommonResponse<CodeData>>() {
        });

        addRequest(Request.Method.POST, params, "https://open.pelvolio.com/v2/oauth2/fetchcode", cb);
    }

    /**
     * 第二步获取token
     *
     * @param params 参数
     * @param cb     接口回调
     */
    public void getToken(Map<String, String> params, JsonResultCallback<CommonResponse<GetTokenData>> cb) {
        // The secret is written into the caller's map, so the map must be mutable and still holds
        // the key after the call returns; reusing it for a request that should not carry the
        // secret needs a fresh map.
        params.put("secretkey", KlSdkVehicle.getInstance().getAppKey());
        cb.setTypeReference(new TypeReference<CommonResponse<GetTokenData>>() {
        });

        addRequest(Request.Method.POST, params, "https://open.pelvolio.com/v2/oauth2/token", cb);
    }

    /**
     * 刷新token
     *
     * @param params 参数
     * @param cb     接口回调
     */
    public void refreshToken(Map<String, String> params, JsonResultCallback<CommonResponse<GetTokenData>> cb) {
        // As in getToken, the caller's map gains the secretkey entry; passing an immutable map
        // such as Collections.emptyMap() throws UnsupportedOperationException here.
        params.put("secretkey", KlSdkVehicle.getInstance().getAppKey());
        cb.setTypeReference(new TypeReference<CommonResponse<GetTokenData>>() {
        });

        addRequest(Request.Method.POST, params, "https://open.pelvolio.com/v2/oauth2/refreshtoken", cb);
    }

    /**
     * 自动延长刷新token
     *
     * @param refresh_token 带有有效期的刷新token
     * @param cb            接口回调
     */
    public void extendRefreshToken(String refresh_token
            , JsonResultCallback<CommonResponse<GetTokenData>> cb) {
        KlSdkVehicle kl = KlSdkVehicle.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("refresh_token", refresh_token);
        params.put("secretkey", kl.getAppKey());
        params.put("appid", kl.getAppId());
        // This fixed grant type, with the refresh token, app key and app id, is all the renewal
        // request sends; no access token is included.
        params.put("grant_type", "refresh_token_time_expand");

        cb.setTypeReference(new TypeReference<CommonResponse<GetTokenData>>() {
        });

        addRequest(Request.Method.POST, params, "https://open.pelvolio.com/v2/oauth2/renewrefreshtoken", cb);
    }

    /**
     * 注销登陆
     *
     * @param cb 接口回调
     */
    public void logout(JsonResultCallback<CommonResponse<CommonResultData>> cb) {
        Map<String, String> params = new HashMap<>();

        // Logout reads the current token and open uid from the singleton, so it revokes whatever
        // session KlSdkVehicle holds at the moment of the call.
        params.put("secretkey", KlSdkVehicle.getInstance().getAppKey());
        params.put("open_uid", KlSdkVehicle.getInstance().getOpen_uid());
        params.put("access_token", KlSdkVehicle.getInstance().getAccess_token());

        cb.setTypeReference(new TypeReference<CommonResponse<CommonResultData>>() {
        });

        addRequest(Request.Method.POST, params, "https://open.pelvolio.com/v2/oauth2/revoke", cb);
    }
}
