/*
 * Single release method for player parts that must free held resources.
 */
package com.pelvolio.sdk.core.mediaplayer.listener;

/**
 * 播放器释放资源接口定义
 */
public interface IReleaseAble {

    void release();
}
