/*
 * Holds the number of days left on the account's paid version; it has no logic beyond its getter
 * and setter.
 */
package com.baidu.newbridge.config.market.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * The paid version's state: the days left before it expires.
 */
public class QueryAccountVersionInfoModel implements KeepAttr {
    private int remainDays;

    public int getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }
}
