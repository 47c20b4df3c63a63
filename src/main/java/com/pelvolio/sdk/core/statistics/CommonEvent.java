/*
 * Holds the fields of a general statistics event as strings, adds them to the base event's JSON in
 * toJson, and reads them back from the same JSON text in parse. Twenty-five fields map one to one
 * onto twenty-five key constants, and both methods use the same key for each field, so toJson
 * output parsed again gives back the same strings, with null turned into "". Fields start as ""
 * but can become null through a setter or through parse when a key is missing. Both overrides call
 * the base version first, so base fields are handled before this class's fields.
 */
package com.pelvolio.sdk.core.statistics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 通用日志信息
 *
 */
public class CommonEvent extends EventBase {

    /**
     * appid
     */
    private String mAppId = "";

    /**
     * 日志类型编号：100001
     */
    private String mEventType = "";
    /**
     * 各日志内容ID
     */
    private String mEventId = "";

    /**
     * 操作结果：1或0
     */
    private String mResult = "";

    /**
     * 频道id
     */
    private String mRadioid = "";

    /**
     * 音频id
     */
    private String mAudioid = "";

    /**
     * 推荐来源
     */
    private String mRefer = "";

    /**
     * 正常播放时间（双播开始到停止的时间）
     */
    private String mPlayTime = "";

    /**
     * 播放时长（单次播放的音频时长）
     */
    private String mDuration = "";

    /**
     * 启动开始时间（进入应用前）
     */
    private String mStartTime = "";

    /**
     * 网络信息日志的开始时间、结束时间
     */
    private String mEndTime = "";

    /**
     * 地域编号：AC983154392
     */
    private String mAreatag = "";

    /**
     * 访客id
     */
    private String mPrivateid = "";

    /**
     * 描述信息
     */
    private String mMessage = "";
    /**
     * 录音上传url
     */
    private String mUrl = "";
    /**
     * 本次请求ID
     */
    private String requestId = "";
    /**
     * 请求来源
     */
    private String request_agent = "";

    /**
     * 备注1
     */
    private String remarks1 = "";
    /**
     * 备注2
     */
    private String remarks2 = "";
    /**
     * 备注3
     */
    private String remarks3 = "";
    /**
     * 备注4
     */
    private String remarks4 = "";
    /**
     * 备注5
     */
    private String remarks5 = "";

    /**
     * 流量
     */
    private String flow = "";

    /**
     * 网络速度
     */
    private String speed = "";

    /**
     * 电信／移动
     */
    private String mModelid = "";

    /**
     * appid
     */
    private static final String KEY_APP_ID = "appid";

    /**
     * Returns the field as stored, so it can be null after setModelid(null) or a parse without
     * "modelid", even though toJson would write "".
     */
    public String getModelid() {
        return mModelid;
    }

    /**
     * Setters accept null. toJson writes any null field as "".
     */
    public void setModelid(String modelid) {
        this.mModelid = modelid;
    }

    /**
     * 日志类型
     */
    public static final String KEY_EVENT_TYPE = "type";
    /**
     * These key strings are the JSON field names that toJson writes and parse reads back. Renaming
     * one means earlier serialized events lose that field when parsed.
     */
    private static final String KEY_EVENT_ID = "eventid";

    /**
     * 结果
     */
    public static final String KEY_RESULT = "result";
    private static final String KEY_RADIO_ID = "radioid";
    private static final String KEY_AUDIO_ID = "audioid";
    private static final String KEY_REFER = "refer";
    private static final String KEY_PLAY_TIME = "playtime";
    private static final String KEY_DURATION = "duration";
    /**
     * Start and end times are plain strings here; no date or number format is checked or converted
     * on write or on parse.
     */
    private static final String KEY_START_TIME = "starttime";
    private static final String KEY_END_TIME = "endtime";
    private static final String KEY_AREA_TAG = "areatag";
    private static final String KEY_PRIVATE_ID = "privateid";
    /**
     * ErrorEvent also uses the key "message" for its mMessage, so both event kinds put their
     * description under the same JSON name.
     */
    private static final String KEY_MESSAGE = "message";
    //录音上传请求url
    private static final String KEY_URL = "url";
    //电信移动
    private static final String KEY_MODELID = "modelid";
    //请求ID
    private static final String KEY_REQUESTID = "requestid";
    /**
     * The five remark fields are sent under fixed names remarks1 to remarks5.
     */
    private static final String KEY_REMARKS1 = "remarks1";
    private static final String KEY_REMARKS2 = "remarks2";
    private static final String KEY_REMARKS3 = "remarks3";
    private static final String KEY_REMARKS4 = "remarks4";
    private static final String KEY_REMARKS5 = "remarks5";

    /**
     * Flow and speed are written and read as strings, so no unit or numeric conversion happens in
     * this class.
     */
    private static final String KEY_FLOW = "flow";
    //请求来源
    private static final String KEY_REQUEST_AGENT = "request_agent";

    private static final String KEY_SPEED = "speed";

    /**
     * Type code 1. ErrorEvent returns 2, so the two codes must stay distinct for the event kinds
     * to be told apart.
     */
    @Override
    public int getType() {
        return TYPE_COMMON;
    }

    /**
     * Starts from the base fields, then adds every field of this class. Each key is always
     * present, with "" in place of null. A key here that matches a base key replaces the base
     * value.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = super.toJson();
        // Adding a field needs a key constant, a put here with the same null-to-empty guard, and a
        // getString in parse; without all three the value is lost on a round trip.
        jsonObj.put(KEY_APP_ID, mAppId == null ? "" : mAppId);
        // The event type goes under the public key "type", which parse reads back into mEventType.
        jsonObj.put(KEY_EVENT_TYPE, mEventType == null ? "" : mEventType);
        jsonObj.put(KEY_EVENT_ID, mEventId == null ? "" : mEventId);
        jsonObj.put(KEY_RESULT, mResult == null ? "" : mResult);
        jsonObj.put(KEY_RADIO_ID, mRadioid == null ? "" : mRadioid);
        jsonObj.put(KEY_AUDIO_ID, mAudioid == null ? "" : mAudioid);
        jsonObj.put(KEY_REFER, mRefer == null ? "" : mRefer);
        jsonObj.put(KEY_PLAY_TIME, mPlayTime == null ? "" : mPlayTime);
        jsonObj.put(KEY_DURATION, mDuration == null ? "" : mDuration);
        jsonObj.put(KEY_START_TIME, mStartTime == null ? "" : mStartTime);
        jsonObj.put(KEY_END_TIME, mEndTime == null ? "" : mEndTime);
        jsonObj.put(KEY_AREA_TAG, mAreatag == null ? "" : mAreatag);
        jsonObj.put(KEY_PRIVATE_ID, mPrivateid == null ? "" : mPrivateid);
        jsonObj.put(KEY_MESSAGE, mMessage == null ? "" : mMessage);
        jsonObj.put(KEY_URL, mUrl == null ? "" : mUrl);
        // The model id is written like any other field, under "modelid", with null turned into "".
        jsonObj.put(KEY_MODELID, mModelid == null ? "" : mModelid);
        jsonObj.put(KEY_REQUESTID, requestId == null ? "" : requestId);
        jsonObj.put(KEY_REQUEST_AGENT, request_agent == null ? "" : request_agent);
        jsonObj.put(KEY_REMARKS1, remarks1 == null ? "" : remarks1);
        jsonObj.put(KEY_REMARKS2, remarks2 == null ? "" : remarks2);
        jsonObj.put(KEY_REMARKS3, remarks3 == null ? "" : remarks3);
        jsonObj.put(KEY_REMARKS4, remarks4 == null ? "" : remarks4);
        jsonObj.put(KEY_REMARKS5, remarks5 == null ? "" : remarks5);
        jsonObj.put(KEY_FLOW, flow == null ? "" : flow);
        jsonObj.put(KEY_SPEED, speed == null ? "" : speed);
        // The object returned is the one super.toJson() created, now holding both the base fields
        // and these twenty-five keys.
        return jsonObj;
    }

    /**
     * The base fields are parsed first, then the same string is parsed again for the fields of
     * this class. Any key absent from the data leaves its field null, because getString returns
     * null for a missing key. toJson turns that null back into "".
     */
    @Override
    public void parse(String data) {
        super.parse(data);
        // Only JSONException is caught and printed. Any other exception propagates to the caller.
        try {
            // The data is parsed again here rather than shared with super.parse, so the values
            // read below depend only on the data string.
            JSONObject jsonObj = JSON.parseObject(data);
            // Each assignment overwrites the field, so parse replaces every earlier value,
            // including ones set through setters, even for keys absent from data.
            mAppId = jsonObj.getString(KEY_APP_ID);
            mEventType = jsonObj.getString(KEY_EVENT_TYPE);
            mEventId = jsonObj.getString(KEY_EVENT_ID);
            mResult = jsonObj.getString(KEY_RESULT);
            mRadioid = jsonObj.getString(KEY_RADIO_ID);
            mAudioid = jsonObj.getString(KEY_AUDIO_ID);
            mRefer = jsonObj.getString(KEY_REFER);
            mPlayTime = jsonObj.getString(KEY_PLAY_TIME);
            mDuration = jsonObj.getString(KEY_DURATION);
            mStartTime = jsonObj.getString(KEY_START_TIME);
            mEndTime = jsonObj.getString(KEY_END_TIME);
            mAreatag = jsonObj.getString(KEY_AREA_TAG);
            mPrivateid = jsonObj.getString(KEY_PRIVATE_ID);
            mMessage = jsonObj.getString(KEY_MESSAGE);
            mUrl = jsonObj.getString(KEY_URL);
            mModelid = jsonObj.getString(KEY_MODELID);
            requestId = jsonObj.getString(KEY_REQUESTID);
            request_agent = jsonObj.getString(KEY_REQUEST_AGENT);
            remarks1 = jsonObj.getString(KEY_REMARKS1);
            remarks2 = jsonObj.getString(KEY_REMARKS2);
            remarks3 = jsonObj.getString(KEY_REMARKS3);
            remarks4 = jsonObj.getString(KEY_REMARKS4);
            remarks5 = jsonObj.getString(KEY_REMARKS5);
            flow = jsonObj.getString(KEY_FLOW);
            speed = jsonObj.getString(KEY_SPEED);

        } catch (JSONException e) {
            // If JSON.parseObject itself throws, no field of this class is assigned, so all keep
            // the values they had before parse.
            e.printStackTrace();
        }

    }


    /**
     * Returns the stored app id, which is written under the key "appid".
     */
    public String getmAppId() {
        return mAppId;
    }

    public void setmAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    /**
     * The event id is written and read under the key "eventid".
     */
    public String getEventId() {
        return mEventId;
    }

    public void setEventId(String mEventId) {
        this.mEventId = mEventId;
    }

    public String getResult() {
        return mResult;
    }

    public void setResult(String mResult) {
        this.mResult = mResult;
    }

    public String getRadioid() {
        return mRadioid;
    }

    public void setRadioid(String mRadioid) {
        this.mRadioid = mRadioid;
    }

    public String getAudioid() {
        return mAudioid;
    }

    public void setAudioid(String mAudioid) {
        this.mAudioid = mAudioid;
    }

    public String getRefer() {
        return mRefer;
    }

    public void setRefer(String mRefer) {
        this.mRefer = mRefer;
    }

    /**
     * Reads mPlayTime, which toJson writes under the key "playtime".
     */
    public String getPlaytime() {
        return mPlayTime;
    }

    public void setPlaytime(String mPalytime) {
        this.mPlayTime = mPalytime;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String mDuration) {
        this.mDuration = mDuration;
    }

    /**
     * Reads mStartTime, written under "starttime"; mEndTime pairs with it under "endtime".
     */
    public String getStarttime() {
        return mStartTime;
    }

    public void setStarttime(String mStarttime) {
        this.mStartTime = mStarttime;
    }

    public String getEndtime() {
        return mEndTime;
    }

    public void setEndtime(String mEndtime) {
        this.mEndTime = mEndtime;
    }

    /**
     * This getter returns the value stored for the "type" key, which is separate from the int code
     * returned by getType.
     */
    public String getEventType() {
        return mEventType;
    }

    public void setEventType(String mEventType) {
        this.mEventType = mEventType;
    }

    /**
     * Reads mAreatag, which is written under the key "areatag".
     */
    public String getAreaTag() {
        return mAreatag;
    }

    public void setAreaTag(String mAreatag) {
        this.mAreatag = mAreatag;
    }

    public String getPrivateid() {
        return mPrivateid;
    }

    public void setPrivateid(String mPrivateid) {
        this.mPrivateid = mPrivateid;
    }

    /**
     * Reads the message written under "message"; it may be null after a parse without that key.
     */
    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    /**
     * Reads the value written under the key "url".
     */
    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * Reads the value written under the key "requestid"; toJson writes "" when it is null.
     */
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Each remark getter returns its own field unchanged; the five remarks are independent and
     * none is filled from another.
     */
    public String getRemarks1() {
        return remarks1;
    }

    public void setRemarks1(String remarks1) {
        this.remarks1 = remarks1;
    }

    public String getRemarks2() {
        return remarks2;
    }

    public void setRemarks2(String remarks2) {
        this.remarks2 = remarks2;
    }

    public String getRemarks3() {
        return remarks3;
    }

    public void setRemarks3(String remarks3) {
        this.remarks3 = remarks3;
    }

    public String getRemarks4() {
        return remarks4;
    }

    public void setRemarks4(String remarks4) {
        this.remarks4 = remarks4;
    }

    public String getRemarks5() {
        return remarks5;
    }

    public void setRemarks5(String remarks5) {
        this.remarks5 = remarks5;
    }

    /**
     * The field name and its JSON key are both "request_agent".
     */
    public String getRequest_agent() {
        return request_agent;
    }

    public void setRequest_agent(String request_agent) {
        this.request_agent = request_agent;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getSpeed() {
        return speed;
    }

    /**
     * Stores the speed string as given, null included; toJson writes null as "".
     */
    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
