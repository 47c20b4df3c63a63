/*
 * Carousel playback event that adds a single audio-id string to the base fields, written and read
 * under the audioId key.
 */
package com.pelvolio.sdk.core.statistics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 轮播统计事件
 */

public class RecycleEvent extends EventBase {

    @Override
    public int getType() {
        return TYPE_RECYCLE;
    }
    /**
     * 音频id
     */
    private String mAudioId = "";

    private static final String KEY_AUDIO_ID = "audioId";

    @Override
    public JSONObject toJson() throws JSONException {
        // The base fields first, then audioId; parse() below reads back both.
        JSONObject json = super.toJson();
        json.put(KEY_AUDIO_ID, mAudioId == null ? "" : mAudioId);
        return json;
    }

    @Override
    public void parse(String value) {
        // The base fields are restored first. The same text is then parsed again for the extra
        // key, and a parse error here is only logged, leaving the base values in place.
        super.parse(value);
        try {
            JSONObject json = JSON.parseObject(value);
            mAudioId = json.getString(KEY_AUDIO_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAudioId() {
        return mAudioId;
    }

    /**
     * StatisticsManager.reportAudioPlayEvent passes its whole audioIds string here unchanged.
     */
    public void setAudioId(String audioId) {
        mAudioId = audioId;
    }
}
