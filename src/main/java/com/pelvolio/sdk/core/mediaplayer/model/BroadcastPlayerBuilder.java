/*
 * Custom builder whose constructor presets the broadcast resource type; other settings are
 * inherited from parents.
 */
package com.pelvolio.sdk.core.mediaplayer.model;

import com.pelvolio.sdk.core.mediaplayer.util.PlayerConstants;

/**
 * 广播台builder
 */
public class BroadcastPlayerBuilder extends CustomPlayerBuilder {

    public BroadcastPlayerBuilder(){
        setType(PlayerConstants.RESOURCES_TYPE_BROADCAST);
    }
}
