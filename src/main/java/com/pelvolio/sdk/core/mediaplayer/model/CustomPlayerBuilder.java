/*
 * Adds a child id, a seek position and a sort order to the id-and-type builder through setters
 * that return this object; since the inherited setId and setType return PlayerBuilder, chain those
 * calls last.
 */
package com.pelvolio.sdk.core.mediaplayer.model;

import com.pelvolio.sdk.core.mediaplayer.util.PlayerConstants;

/**
 * 专辑、电台、广播、直播的builder
 */
public class CustomPlayerBuilder extends PlayerBuilder {

    private String mChildId;
    private long mSeekPosition;
    //专辑排序类型，1：升序，-1：倒序
    private int mSort = PlayerConstants.SORT_ACS;

    public String getChildId() {
        return mChildId;
    }

    public CustomPlayerBuilder setChildId(String mChildId) {
        this.mChildId = mChildId;
        return this;
    }

    public long getSeekPosition() {
        return mSeekPosition;
    }

    public CustomPlayerBuilder setSeekPosition(long mSeekPosition) {
        this.mSeekPosition = mSeekPosition;
        return this;
    }

    public int getSort() {
        return mSort;
    }

    /**
     * 设置音频排列顺序
     * @param sort 1：升序，-1：降序 默认为升序
     * @return Builder
     */
    public CustomPlayerBuilder setSort(int sort) {
        // Stored unchecked; PlayerConstants defines SORT_ACS (1) and SORT_DESC (-1).
        this.mSort = sort;
        return this;
    }

    /**
     * Used alone, the type stays RESOURCES_TYPE_INVALID.
     */
    public CustomPlayerBuilder(){}

}
