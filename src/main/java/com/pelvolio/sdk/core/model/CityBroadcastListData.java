package com.pelvolio.sdk.core.model;

import com.pelvolio.opensdk.api.BasePageResult;
import java.util.List;

/**
 * 城市广播列表，分页
 */
public class CityBroadcastListData extends BasePageResult<List<BroadcastRadioDetailData>> {
}
