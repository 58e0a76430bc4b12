package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * 客户-添加跟进记录-校验是否是自己客户
 *
 */
public class CheckAuthModel implements KeepAttr {
    /**
     * 是否有权限，true：有；false：无
     */
    public boolean leadsBelongAuthValidateFlag;
}
