package com.pelvolio.sdk.core.model;

import com.pelvolio.opensdk.api.BasePageResult;
import java.util.List;

/**
 * 广播列表，分页
 */
public class BroadcastRadioDetailListData extends BasePageResult<List<BroadcastRadioDetailData>> {
}
