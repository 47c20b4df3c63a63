/*
 * Wraps a list of AudioInfo results. It is null until set, and an empty list is kept as given.
 */
package com.pelvolio.sdk.core.model;

import java.util.List;

/**
 * 语义搜索结果
 */
public class SearchSemanticsData {

    private List<AudioInfo> dataList;

    public List<AudioInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<AudioInfo> dataList) {
        this.dataList = dataList;
    }
}
