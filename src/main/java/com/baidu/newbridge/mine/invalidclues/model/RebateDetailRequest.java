/*
 * Detail query parameters: card id, refund date, requested page number and page size.
 */
package com.baidu.newbridge.mine.invalidclues.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * 返款账单详情请求模型
 */
public class RebateDetailRequest implements KeepAttr {

    public String ucid;

    public String backDate;

    public int pageNum;

    public int pageSize;
}
