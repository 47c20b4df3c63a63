package com.pelvolio.sdk.core.mediaplayer;

/**
 * BasePlayControl implements this by forwarding calls to a PlayerService.PlayerBinder.
 */
public interface IPlayControl {

    void setCallback(BasePlayStateListener callback);

    /**
     * 播放被暂停的音频
     */
    void play();

    /**
     * 播放音频
     */
    void start(int type, PlayItem playItem);

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 重置播放器
     */
    void reset();

    /**
     * 释放播放器占用的 Native 资源
     */
    void release();

    /**
     * 获取播放状态
     */
    int getPlayState();

    /**
     * 切换播放器状态 暂停/播放
     */
    void switchPlayerStatus();

    /**
     * fast forward or rewind
     */
    void seek(int msec);

    /**
     * 释放播放器所有占用资源
     */
    void destroy();


    void enablePlayer();

    /**
     * 播放临时加入的电台
     */
    void playTempTask(String id);

}
