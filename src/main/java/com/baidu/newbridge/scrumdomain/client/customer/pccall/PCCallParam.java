package com.baidu.newbridge.scrumdomain.client.customer.pccall;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * @Description: pc接线入参
 */
public class PCCallParam implements KeepAttr {

    /**
     * 当前用户userId
     */
    public String userId;
}
