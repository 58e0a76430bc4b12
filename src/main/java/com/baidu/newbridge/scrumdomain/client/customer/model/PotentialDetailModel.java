/*
 * Gson-mapped detail record for one potential customer, made of a base-info block, a contact list
 * and a list of contact-way entries. getBaseInfo creates an empty BaseInfo on first access when
 * none was parsed, so callers can chain into it without a null check. The two lists are returned
 * as parsed and are null when their keys are absent. BaseInfo keeps dates as raw long values, and
 * its birthday and follow-up getters turn those into "yyyy-MM-dd" strings. ContactWayBusiFlowVo
 * answers type and enable checks from its own fields.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.baidu.newbridge.utils.DateUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 潜客
 */
public class PotentialDetailModel extends DefaultData {

    /**
     * Filled from the "baseInfo" key and null when that key is missing; read it through
     * getBaseInfo rather than directly.
     */
    @SerializedName("baseInfo")
    private BaseInfo baseInfo;

    /**
     * The Java name differs from the JSON key "contacts", so only the annotation ties the two
     * together; renaming the key breaks parsing silently.
     */
    @SerializedName("contacts")
    private List<ContactModel> contactModelList;

    /**
     * Mapped from "contactWayBusiFlowVo"; although the key is singular, it must hold a JSON array
     * to fit this List field.
     */
    @SerializedName("contactWayBusiFlowVo")
    private List<ContactWayBusiFlowVo> contactWayBusiFlowVos;

    /**
     * 基本信息，为空时创建一个空对象
     */
    public BaseInfo getBaseInfo() {
        // The new BaseInfo is stored in the field, so later calls return the same object. Its
        // strings start as null and its numbers as 0, which makes the date getters return "".
        if (baseInfo == null) {
            baseInfo = new BaseInfo();
        }
        return baseInfo;
    }

    /**
     * Unlike getBaseInfo, this does no lazy creation and returns null when "contacts" was absent.
     */
    public List<ContactModel> getContactModelList() {
        return contactModelList;
    }


    /**
     * Returns null when "contactWayBusiFlowVo" was absent; callers iterating it must check first.
     */
    public List<ContactWayBusiFlowVo> getContactWayBusiFlowVos() {
        return contactWayBusiFlowVos;
    }

    /**
     * One contact-way entry. Its type string is matched against two fixed values, and its source
     * number decides isEnable.
     */
    public static class ContactWayBusiFlowVo {
        @SerializedName("type")
        private String type;

        @SerializedName("phoneNum")
        private String phoneNum;

        @SerializedName("source")
        private int source;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public boolean isMobile() {
            // Putting the constant first makes a null type give false instead of throwing.
            return "mobilePhone".equals(type);
        }

        public boolean isTelphone() {
            // A type that matches neither string, or is null, makes both isMobile and isTelphone
            // false.
            return "telephone".equals(type);
        }

        public boolean isEnable() {
            // Only a source of exactly 1 is disabled. A missing key leaves source at 0, which
            // counts as enabled, and so does 2.
            return source != 1;
        }
    }

    /**
     * Has no accessors, so these fields are only set through Gson's reflection and cannot be read
     * by other classes.
     */
    public static class ContactModel {
        @SerializedName("id")
        private int id;

        @SerializedName("relation")
        private String relation;

        @SerializedName("contactName")
        private String contactName;

        @SerializedName("mobilePhone")
        private String mobilePhone;

        @SerializedName("remark")
        private String remark;

    }

    /**
     * Flat field block in which most getters return raw values; only birthday and followUpTime are
     * formatted on read.
     */
    public static class BaseInfo {
        /**
         * 公司名称
         */
        @SerializedName("company")
        private String company;

        public String getCompany() {
            return company;
        }

        /**
         * 所属行业
         */
        @SerializedName("industry")
        private String industry;
        /**
         * 所属行业id
         */
        @SerializedName("industryId")
        private String industryId;
        /**
         * 主营业务
         */
        @SerializedName("mainBusiness")
        private String mainBusiness;
        /**
         * 注册资本（文字）
         */
        @SerializedName("registeredCapitalShort")
        private String registeredCapitalShort;
        /**
         * 注册资本（真实数值）
         */
        @SerializedName("registeredCapital")
        private long registeredCapital;
        /**
         * 法人代表
         */
        @SerializedName("companyLegalName")
        private String companyLegalName;
        /**
         * 公司固话
         */
        @SerializedName("companyPhone")
        private String companyPhone;
        /**
         * 公司邮箱
         */
        @SerializedName("companyEmail")
        private String companyEmail;
        /**
         * 公司网址
         */
        @SerializedName("companyWebsite")
        private String companyWebsite;
        /**
         * 公司所在地区code
         */
        @SerializedName("areaCode")
        private long areaCode;
        /**
         * 公司所在区
         */
        @SerializedName("area")
        private String area;
        /**
         * 出生日期
         */
        @SerializedName("birthday")
        private long birthday;
        /**
         * 创建人id
         */
        @SerializedName("createUserId")
        private String createUserId;
        /**
         * 性别
         */
        @SerializedName("gender")
        private int gender;
        /**
         * 分组
         */
        @SerializedName("groupId")
        private int groupId;
        /**
         * 跟进时间
         */
        @SerializedName("followUpTime")
        private long followUpTime;
        /**
         * 别名
         */
        @SerializedName("potCustAlias")
        private String potCustAlias;
        /**
         * 备注
         */
        @SerializedName("remark")
        private String remark;
        /**
         * 所属组织
         */
        @SerializedName("orgId")
        private String orgId;
        /**
         * 跟进度
         */
        @SerializedName("followUpDegree")
        private int followUpDegree;
        /**
         * 微博
         */
        @SerializedName("weibo")
        private String weibo;
        /**
         * The fields below carry no comments of their own. Any int or long among them stays 0 when
         * its key is missing, so 0 cannot be told apart from absent.
         */
        @SerializedName("appId")
        private String appId;
        @SerializedName("custId")
        private int custId;
        /**
         * The record's id is a long while custId is an int, so a custId beyond the int range will
         * not fit this field.
         */
        @SerializedName("id")
        private long id;
        @SerializedName("deleted")
        private int deleted;
        @SerializedName("updateTime")
        private long updateTime;
        @SerializedName("potCustSource")
        private int potCustSource;
        @SerializedName("updateUserId")
        private String updateUserId;
        @SerializedName("email")
        private String email;
        @SerializedName("qq")
        private String qq;
        @SerializedName("wechat")
        private String wechat;
        @SerializedName("potCustName")
        private String potCustName;
        @SerializedName("telephone")
        private String telephone;
        @SerializedName("address")
        private String address;
        @SerializedName("mobilePhone")
        private String mobilePhone;
        @SerializedName("createTime")
        private long createTime;
        @SerializedName("potCustStatus")
        private int potCustStatus;
        @SerializedName("name")
        private String name;
        /**
         * age is parsed as a String, not a number, so it is handed back as sent.
         */
        @SerializedName("age")
        private String age;


        public String getIndustry() {
            return industry;
        }

        public String getIndustryId() {
            return industryId;
        }

        public String getMainBusiness() {
            return mainBusiness;
        }

        public String getRegisteredCapitalShort() {
            return registeredCapitalShort;
        }

        public long getRegisteredCapital() {
            return registeredCapital;
        }

        public String getCompanyLegalName() {
            return companyLegalName;
        }

        public String getCompanyPhone() {
            return companyPhone;
        }

        public String getCompanyEmail() {
            return companyEmail;
        }

        public String getCompanyWebsite() {
            return companyWebsite;
        }

        public long getAreaCode() {
            return areaCode;
        }

        public String getArea() {
            return area;
        }

        /**
         * Returns "" both when birthday is 0 and when formatting throws, so the result is never
         * null.
         */
        public String getBirthday() {
            String time = "";
            try {
                // 0 is treated as "not set"; a real value of 0 is therefore shown as empty rather
                // than formatted.
                if (birthday != 0) {
                    // The "yyyy-MM-dd" pattern keeps day precision only, so any time of day is
                    // dropped.
                    time = DateUtil.longToStringTime(birthday, "yyyy-MM-dd");
                }
            } catch (Exception e) {
                // The exception is printed and swallowed, and time keeps its initial "".
                e.printStackTrace();
            }
            return time;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public int getGender() {
            return gender;
        }

        public int getGroupId() {
            return groupId;
        }

        /**
         * Same rule as getBirthday: 0 or a formatting failure gives "", otherwise a "yyyy-MM-dd"
         * string.
         */
        public String getFollowUpTime() {
            String time = "";
            try {
                if (followUpTime != 0) {
                    time = DateUtil.longToStringTime(followUpTime, "yyyy-MM-dd");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return time;
        }

        public String getPotCustAlias() {
            return potCustAlias;
        }

        public String getRemark() {
            return remark;
        }

        public String getOrgId() {
            return orgId;
        }

        public int getFollowUpDegree() {
            return followUpDegree;
        }

        public String getWeibo() {
            return weibo;
        }

        public String getAppId() {
            return appId;
        }

        public int getCustId() {
            return custId;
        }

        public long getId() {
            return id;
        }

        public String getEmail() {
            return email;
        }

        public String getQq() {
            return qq;
        }

        public String getAddress() {
            return address;
        }

        public String getUpdateUserId() {
            return updateUserId;
        }

        public String getPotCustName() {
            return potCustName;
        }

        public int getPotCustSource() {
            return potCustSource;
        }

        /**
         * 固定电话
         */
        public String getTelephone() {
            return telephone;
        }

        /**
         * Unlike followUpTime, this returns the raw long without formatting.
         */
        public long getUpdateTime() {
            return updateTime;
        }

        public int getDeleted() {
            return deleted;
        }

        /**
         * 移动电话
         */
        public String getMobilePhone() {
            return mobilePhone;
        }

        /**
         * Returned raw; callers must format it themselves if they need a date string.
         */
        public long getCreateTime() {
            return createTime;
        }

        /**
         * 客户状态
         */
        public int getPotCustStatus() {
            return potCustStatus;
        }

        public String getName() {
            return name;
        }

        public String getAge() {
            return age;
        }

        public String getWechat() {
            return wechat;
        }
    }
}
