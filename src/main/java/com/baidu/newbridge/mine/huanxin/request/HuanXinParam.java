/*
 * Parameter type with no fields, passed to each HuanXinRequest call.
 */
package com.baidu.newbridge.mine.huanxin.request;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * 爱番番相关请求参数
 *
 */
public class HuanXinParam implements KeepAttr {

    public HuanXinParam() {
    }
}
