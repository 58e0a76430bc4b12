/*
 * Plain container of public fields for a potential customer's business details, with no getters or
 * JSON annotations. Unset long fields stay 0 and unset String fields stay null, so an id of 0
 * cannot be told apart from one never set. Gender is a long here, unlike the String codes in the
 * list models.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

public class PotentialCreateModel {
    public static class BusinessModel {
        public long customerId;
        public String name;
        public String address;
        public String company;
        public String industryId;
        public String mainBusiness;
        public String wechat;
        public String qq;
        public String telphone;
        public String mail;
        public String remark;
        public String companyPhone;
        public String companyEmail;
        public String companyWebsite;
        public String registeredCapital;
        public long areaCode;
        public long ownerId;
        public long sourceId;
        public long birthday;
        public String companyLegalName;
        public String ownerName;
        public long gender;
        public long groupId;
        public long followUpDegree;
        public String homePhone;
    }
}
