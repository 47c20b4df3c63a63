package com.pelvolio.sdk.core.model;

import com.pelvolio.opensdk.api.BasePageResult;
import java.util.List;

/**
 * 分类下的专辑，分页
 */
public class CtgAlbumListData extends BasePageResult<List<CommonRadioAlbum>> {
}
