/*
 * Describes an error report event of type TYPE_ERROR that carries a free-text message. toJson adds
 * the message to the base event's JSON under "message". parse restores the base fields and then
 * the message from the same string.
 */
package com.pelvolio.sdk.core.statistics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 错误上报信息
 *
 */
public class ErrorEvent extends EventBase {
    /**
     * Unused within this class; its meaning is defined by callers.
     */
    public static final String DEFAULT_EVENT_CODE = "999999";
    /**
     * 描述信息
     */
    private String mMessage = "";

    /**
     * 消息 key
     */
    private static final String KEY_MESSAGE = "message";

    public ErrorEvent() {
        super();
    }

    public ErrorEvent(String message) {
        super();
        this.mMessage = message;
    }

    @Override
    public int getType() {
        return TYPE_ERROR;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = super.toJson();
        // A null message is written as "", so the key is always present in the output.
        jsonObj.put(KEY_MESSAGE, mMessage == null ? "" : mMessage);

        return jsonObj;
    }

    @Override
    public void parse(String data) {
        super.parse(data);
        try {
            JSONObject jsonObj = JSON.parseObject(data);
            // A missing "message" key sets mMessage to null; toJson turns that back into "".
            mMessage = jsonObj.getString(KEY_MESSAGE);
        } catch (JSONException e) {
            // On malformed JSON the previous message is kept, and the base fields are left as
            // super.parse set them.
            e.printStackTrace();
        }
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

}
