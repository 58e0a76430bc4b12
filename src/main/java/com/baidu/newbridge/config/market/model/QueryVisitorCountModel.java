/*
 * Holds the single visitor count returned by the visitor statistics request, 0 if the response
 * omits it.
 */
package com.baidu.newbridge.config.market.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * 获取访客统计
 */

public class QueryVisitorCountModel implements KeepAttr {
    private int visitorCount;

    public int getVisitorCount() {
        return visitorCount;
    }

    public void setVisitorCount(int visitorCount) {
        this.visitorCount = visitorCount;
    }
}
