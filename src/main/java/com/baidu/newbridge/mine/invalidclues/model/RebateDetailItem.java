/*
 * Public string fields with no accessors. createDate stays eight-character text and is never
 * parsed here.
 */
package com.baidu.newbridge.mine.invalidclues.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * One refunded lead of a bill: the lead's id, the day it came in ("yyyyMMdd") and its source.
 */
public class RebateDetailItem implements KeepAttr {

    public String custId;

    public String createDate;

    public String sourceType;
}
