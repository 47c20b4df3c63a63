/*
 * Album playback control that reuses BasePlayControl's binder forwarding without changes.
 */
package com.pelvolio.sdk.core.mediaplayer;

/**
 * 专辑播放控制
 */

public class AlbumPlayControl extends BasePlayControl {

    public AlbumPlayControl(PlayerService.PlayerBinder playerBinder) {
        super(playerBinder);
    }
}
