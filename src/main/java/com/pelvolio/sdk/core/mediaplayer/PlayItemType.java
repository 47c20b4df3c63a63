/*
 * Lists the kinds of play item: default, live playback, live audition edit, live audition, living,
 * broadcast living and broadcast time-shift.
 */
package com.pelvolio.sdk.core.mediaplayer;

public enum PlayItemType {

     /**
      * 默认
      */
     DEFAULT,

     /**
      * 直播回放
      */
     LIVE_PLAYBACK,

     /**
      * 直播试听编辑
      */
     LIVE_AUDITION_EDIT,

     /**
      * 直播试听
      */
     LIVE_AUDITION,

     /**
      * 直播中
      */
     LIVING,

     /**
      * 电台直播中
      */
     BROADCAST_LIVING,

     /**
      * 电台时移
      */
     BROADCAST_PLAYBACK,

}
