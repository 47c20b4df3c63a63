package com.pelvolio.sdk.core.model;

import com.pelvolio.opensdk.api.BasePageResult;
import java.util.List;

/**
 * 专辑下的音频，分页
 */
public class AlbumAudioListData extends BasePageResult<List<AudioInfo>> {
}
