package com.pelvolio.sdk.core.mediaplayer.listener;

import com.pelvolio.sdk.core.mediaplayer.PlayItem;

import java.util.ArrayList;

/**
 * Receives a fetched play list with its current item, or an error code.
 */
public interface IPlayListGetListener {
    /**
     * 获取列表数据成功
     *
     * @param currentPlayItem 当前播放的PlayItem
     * @param playItemList    PlayItem数据列表
     */
    void onDataGet(PlayItem currentPlayItem, ArrayList<PlayItem> playItemList);

    /**
     * 获取列表数据失败
     *
     * @param errorCode    错误码
     */
    void onDataGetError(int errorCode);
}
