/*
 * Holds the fields shared by every statistics event, stamps them from the device and SDK state
 * when an event is created, and converts them to and from the JSON text kept in the local
 * database. The constructor gathers several things: device identifiers and the carrier from
 * DeviceUtil, a fresh action index from StatisticsManager, the session id from AppLaunchManager,
 * the current play id, a seconds timestamp, the network type and the vehicle's position. toJson
 * adds these fields to the JSON built by Event, and parse reads the same keys back. Subclasses
 * extend both methods with their own keys on top of these.
 */
package com.pelvolio.sdk.core.statistics;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pelvolio.sdk.core.util.DeviceUtil;
import com.pelvolio.sdk.core.util.NetworkUtil;
import com.pelvolio.sdk.vehicle.KlSdkVehicle;

/**
 * 基础数据对象
 */

public abstract class EventBase extends Event{
    /**事件码*/
    private String mEventCode = "";

    /**用户id*/
    private String mUid = "";

    /**设备唯一id*/
    private String mUdid = "";

    /**应用安装id*/
    private String mInstallId = "";

    /**上报事件时的时间戳*/
    private String mTimestamp = "";

    /**会话id*/
    private String mSessionId = "";

    /**播放ID*/
    private String mPlayId = "";

    /**页面编码 */
    private String mPageCode = "";

    /**运营商名称*/
    private String mCarrierOperator = "";

    /**网络*/
    private String mNetwork = "";

    /**动作序号*/
    private String mActionIndex = "";

    /**经度*/
    private String mLongitude = "";

    /**纬度*/
    private String mLat = "";

    /**
     * Subscriber identity read from the device in the constructor and written under the imsi key.
     */
    private String mImsi = "";


    /**
     * toJson and parse share these keys, which is what lets a stored row round-trip; changing a
     * key means rows already in the database no longer map back to their field.
     */
    private static final String KEY_EVENT_CODE = "eventCode";
    private static final String KEY_UID = "uid";
    private static final String KEY_UDID = "udid";
    private static final String KEY_INSTALL_ID = "installId";
    private static final String KEY_CARRIER_OPERATOR = "carrierOperator";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_ACTION_INDEX = "actionIndex";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_PLAY_ID = "playId";
    private static final String KEY_PAGE = "page";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_NETWORK = "network";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LAT = "lat";

    /**
     * This also runs when EventParser rebuilds a stored event with new CommonEvent() and similar
     * calls. Those rebuilds therefore advance the persisted action index and re-read device state
     * before parse overwrites the fields.
     */
    public EventBase(){
        Context context = KlSdkVehicle.getInstance().getContext();
        StatisticsManager manager = StatisticsManager.getInstance();

        mUdid = DeviceUtil.getUdid(context);

        mCarrierOperator = String.valueOf(DeviceUtil.getProvidersName(context));

        mImsi = DeviceUtil.getIMSI(context);

        // inCreaseActionIndex returns the current count and persists the next one. If the stored
        // value is 5, this event gets "5" and the next event built gets "6".
        mActionIndex = String.valueOf(manager.inCreaseActionIndex());

        mSessionId = AppLaunchManager.getInstance(context).getSessionId();

        mPlayId = manager.getPlayId();
        // Whole seconds since the epoch, made by integer division, so 1700000000999 ms becomes
        // "1700000000".
        mTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
        mNetwork = String.valueOf(NetworkUtil.getNetwork(context));

        //获取车载经纬度信息
        KlSdkVehicle vehicle = KlSdkVehicle.getInstance();
        // Position comes as strings from the vehicle singleton and is copied once, so it reflects
        // where the vehicle was when the event was built.
        mLat = vehicle.getLat();
        mLongitude = vehicle.getLon();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Event's own fields come first; the keys below are added to that same object.
        JSONObject json = super.toJson();
        // Null is written as an empty string so that every key is always present in the stored
        // JSON.
        json.put(KEY_EVENT_CODE, mEventCode == null ? "" : mEventCode);
        json.put(KEY_UID, mUid == null ? "" : mUid);
        json.put(KEY_UDID, mUdid == null ? "" : mUdid);
        json.put(KEY_INSTALL_ID, mInstallId == null ? "" : mInstallId);
        json.put(KEY_CARRIER_OPERATOR, mCarrierOperator == null ? "" : mCarrierOperator);
        json.put(KEY_IMSI, mImsi == null ? "" : mImsi);
        json.put(KEY_ACTION_INDEX, mActionIndex == null ? "" : mActionIndex);
        json.put(KEY_SESSION_ID, mSessionId == null ? "" : mSessionId);
        json.put(KEY_PLAY_ID, mPlayId == null ? "" : mPlayId);
        json.put(KEY_PAGE, mPageCode == null ? "" : mPageCode);
        json.put(KEY_TIMESTAMP, mTimestamp == null ? "" : mTimestamp);
        json.put(KEY_NETWORK, mNetwork == null ? "" : mNetwork);
        json.put(KEY_LONGITUDE, mLongitude == null ? "" : mLongitude);
        json.put(KEY_LAT, mLat == null ? "" : mLat);
        return json;
    }

    @Override
    public void parse(String value) {
        try {
            // If the text is not valid JSON, the error is logged before any assignment, and the
            // constructor's values stay. A missing key makes getString return null, which toJson
            // later writes as "".
            JSONObject json = JSON.parseObject(value);
            mEventCode = json.getString(KEY_EVENT_CODE);
            mUid = json.getString(KEY_UID);
            mUdid = json.getString(KEY_UDID);
            mInstallId = json.getString(KEY_INSTALL_ID);
            mCarrierOperator = json.getString(KEY_CARRIER_OPERATOR);
            mImsi = json.getString(KEY_IMSI);
            mActionIndex = json.getString(KEY_ACTION_INDEX);
            mSessionId = json.getString(KEY_SESSION_ID);
            mPlayId = json.getString(KEY_PLAY_ID);
            mPageCode = json.getString(KEY_PAGE);
            mTimestamp = json.getString(KEY_TIMESTAMP);
            mNetwork = json.getString(KEY_NETWORK);
            mLongitude = json.getString(KEY_LONGITUDE);
            mLat = json.getString(KEY_LAT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getEventCode() {
        return mEventCode;
    }

    /**
     * The event code is left empty by the constructor, so callers must set it.
     * StatisticsManager.reportCommonEvent drops events whose code is empty.
     */
    public void setEventCode(String eventCode) {
        mEventCode = eventCode;
    }

    public String getUid() {
        return mUid;
    }

    public String getUdid() {
        return mUdid;
    }

    public String getCarrierOperator() {
        return mCarrierOperator;
    }

    public String getImsi() {
        return mImsi;
    }

    public String getActionIndex() {
        return mActionIndex;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public String getNetwork() {
        return mNetwork;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public String getLat() {
        return mLat;
    }

    public String getPlayId() {
        return mPlayId;
    }

    /**
     * Lets a caller replace the play id captured at construction, as the crash report does with
     * the manager's current id.
     */
    public void setPlayId(String playId) {
        this.mPlayId = playId;
    }

    public String getInstallId() {
        return mInstallId;
    }

    public String getPageCode() {
        return mPageCode;
    }

    public void setPageCode(String pageCode) {
        this.mPageCode = pageCode;
    }
}
