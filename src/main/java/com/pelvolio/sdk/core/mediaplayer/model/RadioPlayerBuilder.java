/*
 * Custom builder whose constructor presets the PGC resource type; other settings are inherited.
 */
package com.pelvolio.sdk.core.mediaplayer.model;

import com.pelvolio.sdk.core.mediaplayer.util.PlayerConstants;

/**
 * 电台builder
 */
public class RadioPlayerBuilder extends CustomPlayerBuilder {

    public RadioPlayerBuilder() {
        setType(PlayerConstants.RESOURCES_TYPE_PGC);
    }
}
