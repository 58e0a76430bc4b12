/*
 * Carries a single refund date string for a rebate list request, with a plain getter and setter.
 */
package com.baidu.newbridge.mine.invalidclues.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * 返款账单首页列表请求模型
 */
public class RebateClueModel implements KeepAttr {

    public String backDate;

    public String getBackDate() {
        return backDate;
    }

    public void setBackDate(String backDate) {
        this.backDate = backDate;
    }
}
