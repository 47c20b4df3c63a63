/*
 * Category bean with cid, name and hasSub.
 */
package com.pelvolio.sdk.core.model;

/**
 * 分类
 */
public class CategoryData {

    private int cid;
    private String name;
    /**
     * hasSub is an int rather than a boolean and is stored exactly as given.
     */
    private int hasSub;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHasSub() {
        return hasSub;
    }

    public void setHasSub(int hasSub) {
        this.hasSub = hasSub;
    }
}
