/*
 * Adds the visitor's int site id, 0 until set, to the fields of BlkBaseUser.
 */
package com.baidu.blink.entity;

/**
 * A visitor as the IM server lists it, with the site it came through.
 */
public class BlkVisitor extends BlkBaseUser {
    private int siteId;

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }
}
