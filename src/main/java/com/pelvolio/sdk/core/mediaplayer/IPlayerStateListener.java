package com.pelvolio.sdk.core.mediaplayer;

/**
 * @Description 播放引擎状态监听器
 */
interface IPlayerStateListener {


    /**
     * onIdle 状态回调
     */
    void onIdle(PlayItem currentItem);

    /**
     * onPreparing 状态回调
     */
    void onPlayerPreparing(PlayItem currentItem);

    /**
     * onPlaying 状态回调
     */
    void onPlayerPlaying(PlayItem currentItem);

    /**
     * 暂停
     */
    void onPlayerPaused(PlayItem currentItem);

    /**
     * 播放进度
     */
    void onProgress(PlayItem currentItem, long progress, long total);

    /**
     * onError 状态
     */
    void onPlayerFailed(PlayItem currentItem, int what, int extra);

    /**
     * onComplete 状态回调
     */
    void onPlayerEnd(PlayItem currentItem);

    /**
     * 播放器跳转开始
     */
    void onSeekStart(PlayItem currentItem);

    /**
     * 播放器跳转结束
     */
    void onSeekComplete(PlayItem currentItem);

    /**
     * 开始buffering
     */
    void onBufferingStart(PlayItem currentItem);

    /**
     * 停止buffering
     */
    void onBufferingEnd(PlayItem currentItem);
}
