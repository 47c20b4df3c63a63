/*
 * Custom builder whose constructor presets the live resource type; other settings are inherited.
 */
package com.pelvolio.sdk.core.mediaplayer.model;

import com.pelvolio.sdk.core.mediaplayer.util.PlayerConstants;

/**
 * 所有直播的builder
 */
public class LivePlayerBuilder extends CustomPlayerBuilder {

    public LivePlayerBuilder() {
        setType(PlayerConstants.RESOURCES_TYPE_LIVING);
    }
}
