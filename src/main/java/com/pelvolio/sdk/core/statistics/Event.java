/*
 * Abstract base for statistics events that stores a numeric id and type, offers an overridable
 * JSON serializer that returns an empty object and a parse method that does nothing, plus a
 * null-tolerant string reader for JSON fields.
 */
package com.pelvolio.sdk.core.statistics;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;


public abstract class Event {

    /** 通用统计事件类型 */
    public static final int TYPE_COMMON = 1;

    /** 错误log事件类型 */
    public static final int TYPE_ERROR = 2;

    /** 回收事件类型 */
    public static final int TYPE_RECYCLE = 3;

    /** 主播 */
    public static final int TYPE_PODCAST_ANCHOR = 1;

    /** 用户 */
    public static final int TYPE_PODCAST_USER = 2;

    /** 电台模式 */
    public static final int TYPE_PODCAST_MODE_MIC = 1;

    /** 静音模式 */
    public static final int TYPE_PODCAST_MODE_MUTE = 2;

    private long id;
    /**
     * Any int is stored; nothing limits it to the TYPE_ constants above.
     */
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The default result omits id and type.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject();
    }

    public void parse(String jsonString) {
    }

    /**
     * Returns "" when obj is null or the key is missing.
     */
    protected String getString(JSONObject obj, String key) {
        String value = "";
        if (obj != null) {
            // A null from this lookup keeps the empty-string default below.
            String element = obj.getString(key);
            if (element != null) {
                value = element;
            }
        }
        return value;
    }
}
