package com.pelvolio.sdk.core.model;

import com.pelvolio.opensdk.api.BasePageResult;
import java.util.List;

/**
 * 专辑或 PGC 列表，分页
 */
public class AlbumListData extends BasePageResult<List<AlbumShowDetailData>> {
}
