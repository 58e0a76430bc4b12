/*
 * Response model for the latest-leads list, nested four levels deep. LeadsPoolModel holds a
 * LatestLeadsList, whose leadsData list holds LeadsItemData rows; each row carries tagCodes groups
 * of CustNewTagItem, and each group holds includeTags of IncludeTagsItem. Any level can be null
 * until it is set, so readers need a null check at each step of the chain. A permission flag sits
 * alongside the data but is kept out of serialization by the transient modifier.
 */
package com.baidu.newbridge.home.leadspool.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.util.List;

public class LeadsPoolModel implements KeepAttr {
    /**
     * transient excludes this flag from Java serialization, and Gson skips transient fields by
     * default, so a mapper that honours the modifier leaves it at false until setLeadsPoolAuth
     * writes it.
     */
    private transient boolean leadsPoolAuth;
    private LatestLeadsList getLatestLeadsList;

    public boolean isLeadsPoolAuth() {
        return leadsPoolAuth;
    }

    public void setLeadsPoolAuth(boolean leadsPoolAuth) {
        this.leadsPoolAuth = leadsPoolAuth;
    }

    /**
     * Returns null until a value is set, so check before calling getLeadsData.
     */
    public LatestLeadsList getGetLatestLeadsList() {
        return getLatestLeadsList;
    }

    public void setGetLatestLeadsList(LatestLeadsList getLatestLeadsList) {
        this.getLatestLeadsList = getLatestLeadsList;
    }

    public static class LatestLeadsList implements KeepAttr {
        /**
         * Null and empty differ: null means the list was never set, and empty means it was set
         * with no rows.
         */
        private List<LeadsItemData> leadsData;

        public List<LeadsItemData> getLeadsData() {
            return leadsData;
        }

        public void setLeadsData(List<LeadsItemData> leadsData) {
            this.leadsData = leadsData;
        }
    }

    /**
     * One lead row. Every field except tagCodes is a String, including times, ids and codes, so
     * nothing here parses or validates them, and each field stays null until set.
     */
    public static class LeadsItemData implements KeepAttr {
        /**
         * The three show-prefixed fields are stored separately from potCustSource, potCustName and
         * createTime, and this class never derives one set from the other, so each must be filled
         * on its own.
         */
        private String showCustSource;
        private String showCustName;
        private String showTime;
        /**
         * Each entry is a tag group; the individual tag names sit two levels down, in includeTags.
         */
        private List<CustNewTagItem> tagCodes;
        private String custOwnerName;
        /**
         * The id is kept as a String, so compare ids with equals rather than ==.
         */
        private String potCustId;
        private String participateInRebate;
        private String gender;
        private String areaStr;
        private String potCustName;
        private String telephone;
        private String potCustSource;
        private String hasOwnerStr;
        /**
         * hasOwnerStr and hasOwnerCode are independent fields, and setting one does not update the
         * other.
         */
        private String hasOwnerCode;
        private String mobilePhone;
        private String companyPhone;
        private String createTime;
        private String flowSource;
        private String followUpTimeStr;
        private String effectiveActivityTime;
        private String company;
        private String entryWayStr;
        private String fulfillRebate;
        private String potCustStatus;
        private String createTimeStr;
        private String leadsStatusCode;

        public String getCustOwnerName() {
            return custOwnerName;
        }

        public void setCustOwnerName(String custOwnerName) {
            this.custOwnerName = custOwnerName;
        }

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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getFlowSource() {
            return flowSource;
        }

        public void setFlowSource(String flowSource) {
            this.flowSource = flowSource;
        }

        public String getFollowUpTimeStr() {
            return followUpTimeStr;
        }

        public void setFollowUpTimeStr(String followUpTimeStr) {
            this.followUpTimeStr = followUpTimeStr;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it alter this row.
         */
        public List<CustNewTagItem> getTagCodes() {
            return tagCodes;
        }

        public void setTagCodes(List<CustNewTagItem> tagCodes) {
            this.tagCodes = tagCodes;
        }

        public String getEffectiveActivityTime() {
            return effectiveActivityTime;
        }

        public void setEffectiveActivityTime(String effectiveActivityTime) {
            this.effectiveActivityTime = effectiveActivityTime;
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

        public String getShowCustName() {
            return showCustName;
        }

        public void setShowCustName(String showCustName) {
            this.showCustName = showCustName;
        }

        public String getShowCustSource() {
            return showCustSource;
        }

        public void setShowCustSource(String showCustSource) {
            this.showCustSource = showCustSource;
        }

        public String getShowTime() {
            return showTime;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        public String getLeadsStatusCode() {
            return leadsStatusCode;
        }

        public void setLeadsStatusCode(String leadsStatusCode) {
            this.leadsStatusCode = leadsStatusCode;
        }
    }

    /**
     * Holds one themeColor string per group next to its list of tags; the colour stays raw text
     * and is never parsed here.
     */
    public static class CustNewTagItem implements KeepAttr {
        private List<IncludeTagsItem> includeTags;
        private String themeColor;

        public String getThemeColor() {
            return themeColor;
        }

        public void setThemeColor(String themeColor) {
            this.themeColor = themeColor;
        }

        public List<IncludeTagsItem> getIncludeTags() {
            return includeTags;
        }

        public void setIncludeTags(List<IncludeTagsItem> includeTags) {
            this.includeTags = includeTags;
        }
    }

    /**
     * Unlike the other classes in this file, these fields are public as well as exposed through
     * accessors, so code may bypass the setters. id is a primitive long that reads 0 when never
     * set, so a real 0 cannot be told apart from a missing id.
     */
    public static class IncludeTagsItem implements KeepAttr {
        public long id;
        public String tagName;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
