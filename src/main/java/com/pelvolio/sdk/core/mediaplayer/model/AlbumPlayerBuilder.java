/*
 * Custom builder whose constructor presets the album resource type; other settings are inherited.
 */
package com.pelvolio.sdk.core.mediaplayer.model;

import com.pelvolio.sdk.core.mediaplayer.util.PlayerConstants;

/**
 * 专辑builder
 */
public class AlbumPlayerBuilder extends CustomPlayerBuilder{

    public AlbumPlayerBuilder() {
        setType(PlayerConstants.RESOURCES_TYPE_ALBUM);
    }
}
