package com.baidu.newbridge.config.market.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * 获取访客统计参数
 */

public class QueryVisitorCountParam implements KeepAttr {
}
