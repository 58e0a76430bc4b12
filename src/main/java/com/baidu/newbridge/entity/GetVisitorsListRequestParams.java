package com.baidu.newbridge.entity;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * 访客列表请求参数
 */
public class GetVisitorsListRequestParams implements KeepAttr{


    /**
     * 客服id
     */
    public String eid;
}
