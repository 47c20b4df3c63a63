package com.pelvolio.sdk.core.model;

import com.pelvolio.opensdk.api.BasePageResult;
import java.util.List;

/**
 * 收听历史，分页
 */
public class ListenHistoryData extends BasePageResult<List<UploadListenHistoryData>> {
}
