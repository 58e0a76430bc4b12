/*
 * Request wrapper registered for the list path; param carries the refund date and paging values
 * sent to the server.
 */
package com.baidu.newbridge.mine.invalidclues.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * 返款账单列表请求模型
 */
public class RebateListModel implements KeepAttr {

    public RequestRebateListParam param;

    public RequestRebateListParam getParam() {
        return param;
    }

    public void setParam(RequestRebateListParam param) {
        this.param = param;
    }
}
