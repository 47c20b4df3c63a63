/*
 * Holds the dates as plain strings; nothing here parses or sorts them, and the list is null until
 * set.
 */
package com.pelvolio.sdk.core.model;

import java.util.List;

/**
 * 节目单可选日期，如 "2024-01-01"
 */
public class ProgramDateListData {

    private List<String> dateList;

    public List<String> getDateList() {
        return dateList;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }
}
