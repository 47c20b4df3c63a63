/*
 * Holds the player's shared constants: a log tag, a page size, resource type codes, callback state
 * codes, broadcast status codes and the two sort directions. All codes are plain ints and values
 * repeat across groups, such as 11 for both RESOURCES_TYPE_BROADCAST and
 * TYPE_PLAYER_DOWNLOAD_PROGRESS, so a value's meaning depends on which group it is read against.
 */
package com.pelvolio.sdk.core.mediaplayer.util;

/**
 * 常量定义类
 */
public class PlayerConstants {

    /**
     * 播放器log日志的总TAG，做日志过滤使用
     */
    public static final String LOG_TAG = "player_log_tag";
    public static final int PAGE_NUMBER_10 = 10;

    //=======================资源类型定义=====================================

    /**
     * 资源类型非法
     */
    public static final int RESOURCES_TYPE_INVALID = -1;
    /**
     * 专辑(album)
     */
    public static final int RESOURCES_TYPE_ALBUM = 0;
    /**
     * 音频（MOD)
     */
    public static final int RESOURCES_TYPE_AUDIO = 1;
    /**
     * 电台
     */
    public static final int RESOURCES_TYPE_PGC = 3;
    /**
     * 广播
     */
    public static final int RESOURCES_TYPE_BROADCAST = 11;
    /**
     * 直播
     */
    public static final int RESOURCES_TYPE_LIVING = 12;
    /**
     * QQ音乐
     */
    public static final int RESOURCES_TYPE_QQ_MUSIC = 100;

    /**
     * 最小songId值
     */
    public static final int RESOURCES_TYPE_MIN_SIZE = 1000;

    //=======================回调状态定义=====================================

    public static final int TYPE_PLAYER_IDLE = 1;
    /**
     * States count up by one from TYPE_PLAYER_IDLE (1) to TYPE_PLAYER_DOWNLOAD_PROGRESS (11).
     */
    public static final int TYPE_PLAYER_PREPARING = 2;
    public static final int TYPE_PLAYER_PLAYING = 3;
    public static final int TYPE_PLAYER_PROGRESS = 4;
    public static final int TYPE_PLAYER_PAUSED = 5;
    public static final int TYPE_SEEK_START = 6;
    public static final int TYPE_SEEK_COMPLETE = 7;
    public static final int TYPE_BUFFERING_START = 8;
    public static final int TYPE_BUFFERING_END = 9;
    public static final int TYPE_PLAYER_END = 10;
    public static final int TYPE_PLAYER_DOWNLOAD_PROGRESS = 11;
    /**
     * Failure sits at 404 instead of continuing that sequence.
     */
    public static final int TYPE_PLAYER_FAILED = 404;

    //================广播状态===================================
    public static final int BROADCAST_STATUS_DEFAULT = 0;
    /**
     * Broadcast statuses run from BROADCAST_STATUS_DEFAULT (0) to BROADCAST_STATUS_NOT_ON_AIR (3).
     */
    public static final int BROADCAST_STATUS_LIVING = 1;
    public static final int BROADCAST_STATUS_PLAYBACK = 2;
    public static final int BROADCAST_STATUS_NOT_ON_AIR = 3;
    //专辑排列顺序 1：升序 -1：降序
    public static final int SORT_ACS = 1;
    /**
     * Descending is the negation of ascending, so flipping the sign switches direction.
     */
    public static final int SORT_DESC = -1;
}
