package com.pelvolio.sdk.vehicle;

import android.content.Context;

import com.pelvolio.sdk.core.dao.InitDao;
import com.pelvolio.sdk.core.mediaplayer.PlayerManager;
import com.pelvolio.sdk.core.mediaplayer.playlist.PlayListControl;

/**
 * SDK 入口：init 保存应用信息，激活设备，初始化播放器
 */
public class KlSdkVehicle {

    private static final KlSdkVehicle INSTANCE = new KlSdkVehicle();

    private Context mContext;
    private String mAppId;
    private String mAppKey;
    private String mChannel;
    private String mAccessToken;
    private String mOpenUid;
    private String mLat;
    private String mLon;

    private KlSdkVehicle() {
    }

    public static KlSdkVehicle getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化 SDK
     *
     * @param context 上下文
     * @param appId   应用 id
     * @param appKey  应用密钥
     * @param channel 渠道
     */
    public void init(Context context, String appId, String appKey, String channel) {
        mContext = context;
        mAppId = appId;
        mAppKey = appKey;
        mChannel = channel;
        new InitDao("KlSdkVehicle", null).getOpenId();
        PlayerManager.getInstance().init(context);
        PlayerManager.getInstance().registerKRadioPlayList(PlayListControl.class);
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getChannel() {
        return mChannel;
    }

    public String getAccess_token() {
        return mAccessToken;
    }

    public void setAccess_token(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getOpen_uid() {
        return mOpenUid;
    }

    public void setOpen_uid(String openUid) {
        mOpenUid = openUid;
    }

    public String getLat() {
        return mLat;
    }

    public void setLat(String lat) {
        mLat = lat;
    }

    public String getLon() {
        return mLon;
    }

    public void setLon(String lon) {
        mLon = lon;
    }
}
