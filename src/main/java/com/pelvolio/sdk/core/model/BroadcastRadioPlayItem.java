package com.pelvolio.sdk.core.model;

import com.pelvolio.opensdk.api.broadcast.ProgramDetails;

/**
 * 广播节目
 */
public class BroadcastRadioPlayItem extends ProgramDetails {
}
