package com.pelvolio.sdk.core.model;

import com.pelvolio.opensdk.api.media.model.AudioDetails;

/**
 * 单个音频
 */
public class AudioInfo extends AudioDetails {
}
