package com.pelvolio.sdk.core.model;

import com.pelvolio.opensdk.api.BasePageResult;
import java.util.List;

/**
 * 分类搜索结果，分页
 */
public class VoiceSearchListData extends BasePageResult<List<VoiceSearchData>> {
}
