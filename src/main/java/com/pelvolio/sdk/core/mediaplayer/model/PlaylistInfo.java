/*
 * Mutable paging state for a play list: what to fetch (type, id, childId, sort) and where the next
 * and previous pages start. The page indexes are strings so that one field can hold a page number,
 * a clock id or a date. Whoever loads a page sets the flags; this class only stores them.
 */
package com.pelvolio.sdk.core.mediaplayer.model;

import com.pelvolio.sdk.core.mediaplayer.util.PlayerConstants;

/**
 * 播单信息: what the play list controls request the next page with.
 */
public class PlaylistInfo {

    private int type;
    private String id;
    private String childId;
    //专辑排序类型，1：升序，-1：倒序
    private int sort = PlayerConstants.SORT_ACS;
    /**
     * A page number for albums, the last clock id for PGC radios, a date for broadcasts.
     */
    private String pageIndex;
    /**
     * The page before the first one loaded (albums), the day before (broadcasts).
     */
    private String prePageIndex;
    /**
     * Both flags start false, so a new object reports no further pages in either direction until a
     * loaded page sets them.
     */
    private boolean hasNextPage;
    private boolean hasPrePage;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPrePageIndex() {
        return prePageIndex;
    }

    public void setPrePageIndex(String prePageIndex) {
        this.prePageIndex = prePageIndex;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public boolean isHasPrePage() {
        return hasPrePage;
    }

    public void setHasPrePage(boolean hasPrePage) {
        this.hasPrePage = hasPrePage;
    }
}
