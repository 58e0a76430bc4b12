/*
 * Holds the request body for adding a follow-up record: one outer object whose single field wraps
 * the record fields, which PCCallRequest fills for a phone call and sends to the followRecInsert
 * endpoint.
 */
package com.baidu.newbridge.scrumdomain.client.customer.pccall;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * @Description: 跟进记录插入入参
 */
public class FollowRecInsertParam implements KeepAttr {

    /**
     * The record fields are nested under this one field rather than sent flat.
     */
    public SubFollowParam param;

    public static class SubFollowParam implements KeepAttr {

        /**
         * 关联主键
         */
        public long relId;
        /**
         * 关联类型
         */
        public String relType;
        /**
         * 跟进记录子类型，拨打电话传 1
         */
        public int subType;
        /**
         * 跟进动作标题
         */
        public String title;
        /**
         * 跟进类型，拨打电话传 1
         */
        public int type;

        /**
         * 客户电话
         */
        public String mobilePhone;
        /**
         * 跟进时间
         */
        public String followUpTime;

    }
}
