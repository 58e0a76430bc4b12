/*
 * Mutable paging pair. Both values start at 0, and no range is checked, so a negative page or size
 * passes through unchanged.
 */
package com.baidu.newbridge.requests;

/**
 * Paging of a list request: the page number and its size.
 */
public class PageInforEntity {
    private int page;
    private int size;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
