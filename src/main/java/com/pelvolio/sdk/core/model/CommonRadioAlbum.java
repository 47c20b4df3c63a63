package com.pelvolio.sdk.core.model;

import com.pelvolio.opensdk.api.media.model.AlbumDetails;

/**
 * 专辑
 */
public class CommonRadioAlbum extends AlbumDetails {
}
