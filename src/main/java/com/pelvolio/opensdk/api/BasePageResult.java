/*
 * Generic page wrapper: dataList holds the page's content, typed by T (List<AudioDetails> in
 * AlbumRequest), nextPage is the page number to ask for next, and haveNext and havePre flag
 * adjacent pages with 1.
 */
package com.pelvolio.opensdk.api;

/**
 * 分页结果：haveNext、havePre 为 1 表示有下一页、上一页
 */
public class BasePageResult<T> {

    private T dataList;
    private int nextPage;
    private int haveNext;
    private int havePre;

    public T getDataList() {
        return dataList;
    }

    public void setDataList(T dataList) {
        this.dataList = dataList;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public int getHaveNext() {
        return haveNext;
    }

    public void setHaveNext(int haveNext) {
        this.haveNext = haveNext;
    }

    public int getHavePre() {
        return havePre;
    }

    public void setHavePre(int havePre) {
        this.havePre = havePre;
    }
}
