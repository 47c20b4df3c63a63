/*
 * Cid and name of one PGC category; a plain bean, with fields 0 and null until set.
 */
package com.pelvolio.sdk.core.model;

/**
 * PGC 分类
 */
public class CtgData {

    private int cid;
    private String name;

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
}
