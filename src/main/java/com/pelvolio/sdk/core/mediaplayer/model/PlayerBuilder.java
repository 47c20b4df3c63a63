package com.pelvolio.sdk.core.mediaplayer.model;

import com.pelvolio.sdk.core.mediaplayer.util.PlayerConstants;

public class PlayerBuilder {
    /**
     * Null until setId is called.
     */
    private String mId;
    /**
     * A builder never given a type reads as invalid.
     */
    private int mType = PlayerConstants.RESOURCES_TYPE_INVALID;

    /**
     * 设置播放id
     * @param id 播放id
     * @return Builder
     */
    public PlayerBuilder setId(String id){
        this.mId = id;
        return this;
    }

    /**
     * 获取播放id
     * @return 播放id
     */
    public String getId() {
        return mId;
    }

    public int getType() {
        return mType;
    }

    /**
     * 设置播放类型
     * @param type 播放类型
     * @return Builder
     */
    public PlayerBuilder setType(int type) {
        this.mType = type;
        return this;
    }
}
