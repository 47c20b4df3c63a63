package com.pelvolio.sdk.core.model;

import com.pelvolio.opensdk.api.BasePageResult;
import java.util.List;

/**
 * 订阅列表，分页
 */
public class SubscribeListData extends BasePageResult<List<AlbumShowDetailData>> {
}
