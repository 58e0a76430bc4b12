/*
 * Gson model for an official customer's detail: a BaseInfo block of personal and company fields, a
 * list of contacts, and a list of contact-way records under contactWayBusiFlowVo. Most members are
 * plain getters over what Gson filled. The exceptions turn values into decisions or text:
 * ContactWayBusiFlowVo classifies its type string and source code, and BaseInfo formats two
 * timestamps as yyyy-MM-dd. A list or block that the response omits stays null, so callers check
 * before using it.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.baidu.newbridge.utils.DateUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfficialDetailModel extends DefaultData {

    /**
     * Filled from the baseInfo object; null when the response has none.
     */
    @SerializedName("baseInfo")
    private BaseInfo baseInfo;
    /**
     * Filled from the contacts array; null when the key is missing, empty when the array is empty.
     */
    @SerializedName("contacts")
    private List<ContactModel> contactModelList;

    //手机号地址
    @SerializedName("contactWayBusiFlowVo")
    private List<ContactWayBusiFlowVo> contactWayBusiFlowVos;

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public List<ContactModel> getContactModelList() {
        return contactModelList;
    }

    public List<ContactWayBusiFlowVo> getContactWayBusiFlowVos() {
        return contactWayBusiFlowVos;
    }

    /**
     * One contact-way entry. type separates mobilePhone from telephone, and source decides whether
     * the entry counts as enabled.
     */
    public static class ContactWayBusiFlowVo {
        @SerializedName("type")
        private String type; //联系方式类型mobilePhone：手机；telephone：固话
        @SerializedName("phoneNum")
        private String phoneNum; //手机号
        @SerializedName("source")
        private int source;

        /**
         * An explicit no-argument constructor lets an empty instance be built and then filled
         * through the setters.
         */
        public ContactWayBusiFlowVo() {
        }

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

        /**
         * Exact, case-sensitive match. A null or differently spelled type makes both isMobile and
         * isTelphone return false.
         */
        public boolean isMobile() {
            return "mobilePhone".equals(type);
        }

        public boolean isTelphone() {
            return "telephone".equals(type);
        }

        /**
         * Every source except 1 counts as enabled, including the default 0 when the key is
         * missing.
         */
        public boolean isEnable() {
            return source != 1;
        }
    }

    /**
     * Flat customer record. Numeric fields default to 0 and string fields to null when absent; of
     * all its fields, only birthday and followUpTime are formatted by their getters.
     */
    public static class BaseInfo {
        @SerializedName("address")
        private String address;
        /**
         * Kept as a long separate from the area string; the two are not cross-checked here.
         */
        @SerializedName("areaCode")
        private long areaCode;
        @SerializedName("age")
        private String age;
        @SerializedName("appId")
        private String appId;
        @SerializedName("area")
        private String area;
        @SerializedName("birthday")
        private long birthday;
        @SerializedName("createTime")
        private long createTime;
        @SerializedName("createUserId")
        private String createUserId;
        @SerializedName("custId")
        private int custId;
        @SerializedName("custName")
        private String custName;
        @SerializedName("deleted")
        private int deleted;
        @SerializedName("email")
        private String email;
        @SerializedName("followUpDegree")
        private int followUpDegree;
        @SerializedName("followUpTime")
        private long followUpTime;
        @SerializedName("gender")
        private int gender;
        @SerializedName("groupId")
        private long groupId;
        /**
         * Kept as the raw string; no mapping to a boolean happens here.
         */
        @SerializedName("hasOwner")
        private String hasOwner;
        @SerializedName("id")
        private long id;
        @SerializedName("logicalId")
        private String logicalId;
        @SerializedName("mobilePhone")
        private String mobilePhone;
        @SerializedName("name")
        private String name;
        @SerializedName("orgId")
        private String orgId;
        @SerializedName("qq")
        private String qq;
        @SerializedName("remark")
        private String remark;
        @SerializedName("telephone")
        private String telephone;
        @SerializedName("updateTime")
        private long updateTime;
        @SerializedName("updateUserId")
        private String updateUserId;
        @SerializedName("wechat")
        private String wechat;
        @SerializedName("weibo")
        private String weibo;
        /**
         * registeredCapital holds the raw number and registeredCapitalShort a text form from the
         * response; neither getter derives one from the other.
         */
        @SerializedName("registeredCapital")
        private long registeredCapital;
        @SerializedName("registeredCapitalShort")
        private String registeredCapitalShort;
        @SerializedName("industry")
        private String industry;
        @SerializedName("industryId")
        private String industryId;
        @SerializedName("company")
        private String company;

        @SerializedName("companyWebsite")
        private String companyWebsite;
        @SerializedName("companyEmail")
        private String companyEmail;
        @SerializedName("companyPhone")
        private String companyPhone;
        @SerializedName("companyLegalName")
        private String companyLegalName;
        @SerializedName("mainBusiness")
        private String mainBusiness;

        public String getCompany() {
            return company;
        }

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
         * Zero is treated as unset and returns the empty string. Any other value goes to
         * DateUtil.longToStringTime with the yyyy-MM-dd pattern, and an exception there is printed
         * and also yields the empty string.
         */
        public String getBirthday() {
            String time = "";
            try {
                if (birthday != 0) {
                    time = DateUtil.longToStringTime(birthday, "yyyy-MM-dd");
                }
            } catch (Exception e) {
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

        /**
         * Same rule as getBirthday: 0 or a formatting exception gives the empty string, and any
         * other value is formatted as yyyy-MM-dd.
         */
        public String getFollowUpTime() {
            String time="";
            try {
                if (followUpTime != 0) {
                  time = DateUtil.longToStringTime(followUpTime, "yyyy-MM-dd");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return time;
        }

        public long getGroupId() {
            return groupId;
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

        public String getTelephone() {
            return telephone;
        }

        /**
         * Returned raw, unlike birthday and followUpTime, so callers that display it must format
         * it themselves.
         */
        public long getUpdateTime() {
            return updateTime;
        }

        /**
         * The raw integer flag from the deleted key; nothing here interprets its values.
         */
        public int getDeleted() {
            return deleted;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        /**
         * Returned raw; the same formatting caveat as updateTime applies.
         */
        public long getCreateTime() {
            return createTime;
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

        public String getCustName() {
            return custName;
        }

        public String getHasOwner() {
            return hasOwner;
        }

        public String getLogicalId() {
            return logicalId;
        }
    }

    /**
     * Entry of the contacts list. relation is text exactly as sent, and a missing id reads as 0.
     */
    public static class ContactModel {
        @SerializedName("mobilePhone")
        private String mobilePhone;
        @SerializedName("relation")
        private String relation;
        @SerializedName("contactName")
        private String contactName;
        @SerializedName("remark")
        private String remark;
        @SerializedName("id")
        private int id;

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getContactName() {
            return contactName;
        }

        public String getRemark() {
            return remark;
        }

        public int getId() {
            return id;
        }

        public String getRelation() {
            return relation;
        }
    }
}
