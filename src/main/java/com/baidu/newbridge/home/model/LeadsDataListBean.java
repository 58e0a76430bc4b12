/*
 * Model for a page of lead rows: dataList holds DataItem entries whose fields are bound to JSON
 * keys by @SerializedName. Most fields are unparsed strings, plus a list of CustomerEditTagModel
 * tags. Each annotation repeats its field name, so renaming a Java field keeps its JSON key, while
 * changing an annotation value changes which key is read. The outer bean is Serializable with a
 * fixed serialVersionUID.
 */
package com.baidu.newbridge.home.model;

import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEditTagModel;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LeadsDataListBean implements KeepAttr, Serializable {

    private static final long serialVersionUID = 283535659542743926L;

    /**
     * Null when never set and empty when set with no rows, so code that iterates it needs both
     * checks.
     */
    @SerializedName("dataList")
    private List<DataItem> dataList;


    /**
     * Stores the given list itself, so later changes by the caller show through getDataList.
     */
    public void setDataList(List<DataItem> dataList) {
        this.dataList = dataList;
    }

    public List<DataItem> getDataList() {
        return dataList;
    }


    /**
     * One lead row. Every field except userCustNewTag is a String, so ids, codes and times stay
     * raw text and are never parsed or checked here.
     */
    public static class DataItem implements KeepAttr {

        /**
         * The id is kept as a String, so compare it with equals, not ==.
         */
        @SerializedName("potCustId")
        private String potCustId;
        @SerializedName("potCustName")
        private String potCustName;

        @SerializedName("participateInRebate")
        private String participateInRebate;
        @SerializedName("gender")
        private String gender;
        @SerializedName("areaStr")
        private String areaStr;
        @SerializedName("telephone")
        private String telephone;
        @SerializedName("potCustSource")
        private String potCustSource;
        @SerializedName("hasOwnerStr")
        private String hasOwnerStr;
        /**
         * Paired with hasOwnerStr only by name; the two are set separately, and nothing keeps them
         * in step.
         */
        @SerializedName("hasOwnerCode")
        private String hasOwnerCode;
        /**
         * tobpotCustSource is read from a different key than potCustSource, and neither is derived
         * from the other.
         */
        @SerializedName("tobpotCustSource")
        private String tobpotCustSource;
        @SerializedName("mobilePhone")
        private String mobilePhone;
        @SerializedName("companyPhone")
        private String companyPhone;
        /**
         * followUpTimeStr, createTimeStr and belongTimeStr hold text, so ordering rows by them
         * compares strings, not times.
         */
        @SerializedName("followUpTimeStr")
        private String followUpTimeStr;
        @SerializedName("company")
        private String company;
        @SerializedName("entryWayStr")
        private String entryWayStr;
        @SerializedName("fulfillRebate")
        private String fulfillRebate;
        @SerializedName("potCustStatus")
        private String potCustStatus;
        @SerializedName("createTimeStr")
        private String createTimeStr;
        @SerializedName("belongTimeStr")
        private String belongTimeStr;// 线索分配时间

        /**
         * Tags here use CustomerEditTagModel, a different type from the CustNewTagItem used by
         * LeadsPoolModel, although both models describe lead rows.
         */
        @SerializedName("userCustNewTag")
        private List<CustomerEditTagModel> userCustNewTag;

        @SerializedName("custOwnerName")
        private String custOwnerName;
        @SerializedName("flowSource")
        private String flowSource;

        /**
         * The accessors read and write fields directly with no checks, so null is stored and
         * returned as is.
         */
        public String getPotCustId() {
            return potCustId;
        }

        public void setPotCustId(String potCustId) {
            this.potCustId = potCustId;
        }

        public String getParticipateInRebate() {
            return participateInRebate;
        }

        public void setParticipateInRebate(String participateInRebate) {
            this.participateInRebate = participateInRebate;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAreaStr() {
            return areaStr;
        }

        public void setAreaStr(String areaStr) {
            this.areaStr = areaStr;
        }

        public String getPotCustName() {
            return potCustName;
        }

        public void setPotCustName(String potCustName) {
            this.potCustName = potCustName;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getPotCustSource() {
            return potCustSource;
        }

        public void setPotCustSource(String potCustSource) {
            this.potCustSource = potCustSource;
        }

        public String getHasOwnerStr() {
            return hasOwnerStr;
        }

        public void setHasOwnerStr(String hasOwnerStr) {
            this.hasOwnerStr = hasOwnerStr;
        }

        public String getHasOwnerCode() {
            return hasOwnerCode;
        }

        public void setHasOwnerCode(String hasOwnerCode) {
            this.hasOwnerCode = hasOwnerCode;
        }

        public String getTobpotCustSource() {
            return tobpotCustSource;
        }

        public void setTobpotCustSource(String tobpotCustSource) {
            this.tobpotCustSource = tobpotCustSource;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public String getCompanyPhone() {
            return companyPhone;
        }

        public void setCompanyPhone(String companyPhone) {
            this.companyPhone = companyPhone;
        }

        public String getFollowUpTimeStr() {
            return followUpTimeStr;
        }

        public void setFollowUpTimeStr(String followUpTimeStr) {
            this.followUpTimeStr = followUpTimeStr;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getEntryWayStr() {
            return entryWayStr;
        }

        public void setEntryWayStr(String entryWayStr) {
            this.entryWayStr = entryWayStr;
        }

        public String getFulfillRebate() {
            return fulfillRebate;
        }

        public void setFulfillRebate(String fulfillRebate) {
            this.fulfillRebate = fulfillRebate;
        }

        public String getPotCustStatus() {
            return potCustStatus;
        }

        public void setPotCustStatus(String potCustStatus) {
            this.potCustStatus = potCustStatus;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public String getBelongTimeStr() {
            return belongTimeStr;
        }

        public void setBelongTimeStr(String belongTimeStr) {
            this.belongTimeStr = belongTimeStr;
        }

        /**
         * Returns the stored list reference, or null if it was never set.
         */
        public List<CustomerEditTagModel> getUserCustNewTag() {
            return userCustNewTag;
        }

        public void setUserCustNewTag(List<CustomerEditTagModel> userCustNewTag) {
            this.userCustNewTag = userCustNewTag;
        }

        public String getCustOwnerName() {
            return custOwnerName;
        }

        public void setCustOwnerName(String custOwnerName) {
            this.custOwnerName = custOwnerName;
        }

        public String getFlowSource() {
            return flowSource;
        }

        public void setFlowSource(String flowSource) {
            this.flowSource = flowSource;
        }
    }
}
