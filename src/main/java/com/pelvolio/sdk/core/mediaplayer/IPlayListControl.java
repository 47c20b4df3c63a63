package com.pelvolio.sdk.core.mediaplayer;

import com.pelvolio.sdk.core.mediaplayer.listener.IPlayListGetListener;
import com.pelvolio.sdk.core.mediaplayer.listener.IPlayListStateListener;
import com.pelvolio.sdk.core.mediaplayer.model.PlayerBuilder;

import java.util.ArrayList;

/**
 * 播放队列
 */

public interface IPlayListControl {

    /**
     * 第一次初始化队列信息
     */
    void initPlayList(PlayerBuilder builder, IPlayListGetListener listener);

    /**
     * 是否有下一页数据
     */
    boolean hasNextPage();

    /**
     * 是否有上一页数据
     */
    boolean hasPrePage();

    /**
     * 获取下一个播放项
     */
    void getNextPlayItem(IPlayListGetListener listener);


    /**
     * 获取上一个播放项
     */
    void getPrePlayItem(IPlayListGetListener listener);

    /**
     * 获取当前播放的项
     */
    PlayItem getCurPlayItem();
    /**
     * 获取指定播放的项
     */
    PlayItem getPlayItem(PlayerBuilder builder);

    /**
     * 获取当前播放所在队列的位置
     */
    int getCurPosition();

    /**
     * 设置当前播放所在队列的位置
     */
    void setCurPosition(int position);

    /**
     * 设置当前播放的item
     */
    void setCurPosition(PlayItem item);

    /**
     * 是否有上一个
     */
    boolean hasPre();

    /**
     * 是否有下一个
     */
    boolean hasNext();


    /**
     * 获取列表
     */
    ArrayList<PlayItem> getPlayList();

    /**
     * 加载下一页
     */
    void loadNextPage(IPlayListGetListener listener);

    /**
     * 加载上一页
     */
    void loadPrePage(IPlayListGetListener listener);

    /**
     * 加载数据以及数据状态的回调
     */
    void setCallback(IPlayListStateListener listener);

    /**
     * 回收资源
     */
    void release();

    /**
     * 清空播放队列
     */
    void clearPlayList();
}
