/*
 * Request wrapper registered for the detail path; param holds the card id, refund date and paging
 * values sent.
 */
package com.baidu.newbridge.mine.invalidclues.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * 返款账单详情列表请求模型
 */
public class RebateDetailModel implements KeepAttr {

    public RebateDetailRequest param;

    public RebateDetailRequest getParam() {
        return param;
    }

    public void setParam(RebateDetailRequest param) {
        this.param = param;
    }
}
