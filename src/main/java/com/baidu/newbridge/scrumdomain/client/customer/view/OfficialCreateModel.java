package com.baidu.newbridge.scrumdomain.client.customer.view;

import java.util.List;
import java.util.Map;

/**
 * 客户创建入参model
 */
public class OfficialCreateModel {
    /**
     * Request body for creating a customer; every field is public and filled in directly by the
     * caller.
     */
    public static class BusinessModel {
        /**
         * Starts at -1, so a type the caller never set differs from a real type 0.
         */
        public int type = -1;
        public long customerId;
        public String name; // 客户名称
        public String remark; // 备注
        public String telphone; // 电话
        public String mail; // 邮箱
        public String relation; // 与客户关系
        public String company; // 所属公司
        public String qq; // QQ
        public String wechat; // 微信
        public String address; // 地址
        public String typeName;
        public String companyDetail;
        public String industryId; // 所属行业ID
        public long groupId; // 分组id，未分组为-1
        public String companyLegalName; // 公司法人代表
        public long birthday; // 生日
        public String companyPhone; // 公司电话
        public String companyEmail; // 公司邮箱
        public String companyWebsite; // 公司网址
        public long updateTime;
        public String ownerId;
        public long dataId;
        public String registeredCapital; // 注册资本
        public String mainBusiness; // 主营业务
        public List<Map<String, Object>> customFields;
        public long gender; // 性别
        /**
         * -1 until an area is picked; the request leaves the key out then.
         */
        public long areaCode = -1; // 地区编码
        public String telephone; // 固定电话
        public String homePhone; // 家庭电话
        public String contactName; // 联系人姓名
        public String mobilePhone; // 联系人手机
        public String contactMobilePhone; // 编辑时联系人手机
        public String contactRemark; // 联系人备注
        /**
         * -1 for a contact that has no server id yet.
         */
        public long contactId = -1; // 联系人id
        public List<Map<String, Object>> purchasePros; // 购买意向商机
    }
}
