/*
 * Plain data holder with no logic.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

public class PotentialCreateModel {

    /**
     * Carries a business customer's contact details, type, dates, source and area as public
     * fields, so callers set them directly and nothing checks or defaults them; an unset long such
     * as birthday or areaCode reads as 0.
     */
    public static class BusinessModel {
        /**
         * 客户名称
         */
        public String name;
        /**
         * 企业固话
         */
        public String telphone;
        /**
         * 电子邮箱
         */
        public String mail;
        /**
         * QQ
         */
        public String qq;
        /**
         * 微信
         */
        public String wechat;

        //企业类型
        public long businessType;
        //经营时间
        public long businessTime;
        //经营范围
        public String businessScope;
        //备注
        public String remark;
        //生日
        public long birthday;

        public String address;

        public long businessSource;

        public long areaCode;
    }

}
