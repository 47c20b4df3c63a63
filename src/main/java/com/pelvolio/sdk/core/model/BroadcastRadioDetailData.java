package com.pelvolio.sdk.core.model;

import com.pelvolio.opensdk.api.broadcast.BroadcastDetails;

/**
 * 广播电台
 */
public class BroadcastRadioDetailData extends BroadcastDetails {
}
