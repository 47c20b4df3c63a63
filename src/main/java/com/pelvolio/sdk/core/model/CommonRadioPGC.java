package com.pelvolio.sdk.core.model;

import com.pelvolio.opensdk.api.media.model.RadioDetails;

/**
 * PGC 电台
 */
public class CommonRadioPGC extends RadioDetails {
}
