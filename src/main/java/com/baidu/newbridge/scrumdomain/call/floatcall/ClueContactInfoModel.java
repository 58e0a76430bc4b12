/*
 * Gson-mapped result of a phone-number lookup: a list of contacts, each with a display name and a
 * company name, filled from JSON keys of the same names.
 */
package com.baidu.newbridge.scrumdomain.call.floatcall;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <pre>
 *    desc:秒插单反查结果电话数据集
 * </pre>
 */
public class ClueContactInfoModel {

    public static class ContactInfo {

        @SerializedName("displayName")
        private String displayName;

        @SerializedName("companyName")
        private String companyName;

        public String getDisplayName() {
            return displayName;
        }

        public String getCompanyName() {
            return companyName;
        }
    }

    /**
     * Stays null when the key is absent, so callers check for null and size before reading the
     * first entry.
     */
    @SerializedName("contactInfos")
    private List<ContactInfo> contactInfos;

    public List<ContactInfo> getContactInfos() {
        return contactInfos;
    }
}
