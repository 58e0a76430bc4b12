/*
 * Gson-mapped page of official customers. It holds a page block with total count, current page and
 * page size, plus the item list that OfficialCustomerResult reads for paging. Each item keeps
 * server values raw and converts them in its getters. Int flags become booleans, gender becomes an
 * icon name, the company yields a one-character initial, and the String id is parsed to a long.
 * DynamicLable wraps one label text.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import android.text.TextUtils;

import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEditTagModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfficialCustomerListModel {

    @SerializedName("page")
    public PageInfo pageInfo;

    @SerializedName("dataList")
    public List<CustomerItemModel> customerModels;

    public List<CustomerItemModel> getCustomerModels() {
        return customerModels;
    }

    public PageInfo getPage() {
        return pageInfo;
    }

    public static class CustomerItemModel {

        /**
         * Mapped from custId and stored as a String. It is parsed only when getId() is called.
         */
        @SerializedName("custId")
        private String id;
        @SerializedName("gender")
        private String gender;
        @SerializedName("company")
        private String company;
        @SerializedName("companyPhone")
        private String companyPhone;
        @SerializedName("mobilePhone")
        private String mobilePhone;
        @SerializedName("telephone")
        private String telephone;
        /**
         * isOwner, participateInRebate, fulfillRebate and recommandNewTag are ints that read as
         * true only when exactly 1. A missing field stays 0, so 0, 2 and an absent value all give
         * false.
         */
        @SerializedName("isOwner")
        private int isOwner;
        @SerializedName("userCustNewTag")
        private List<CustomerEditTagModel> userCustNewTags;
        @SerializedName("participateInRebate")
        private int participateInRebate;
        @SerializedName("fulfillRebate")
        private int fulfillRebate;
        @SerializedName("dynamicLabels")
        private List<DynamicLable> dynamicStr;
        private boolean isSelect = false;

        public boolean isParticipateInRebate() {
            return participateInRebate == 1;
        }

        public boolean isFulfillRebate() {
            return fulfillRebate == 1;
        }

        public String getTelephone() {
            return telephone;
        }

        public boolean isOwner() {
            return isOwner == 1;
        }

        /**
         * Reads recommandNewTag, declared just below. Field order matters neither to Java nor to
         * Gson.
         */
        public boolean isRecommandNewTag() {
            return recommandNewTag == 1;
        }

        @SerializedName("recommandNewTag")
        private int recommandNewTag;


        // gender "1" is male, "2" is female
        public String getGenderIconName() {
            // Any value other than "1" or "2", null included, yields the unknown icon name. Null
            // is handled because the literal is the receiver of equals.
            if ("1".equals(gender)) {
                return "customer_head_portrait_man";
            }
            if ("2".equals(gender)) {
                return "customer_head_portrait_women";
            }
            return "customer_head_portrait_unknown";
        }

        public String getCompanyInitial() {
            // Returns the first character, so "Acme Ltd" gives "A". A null or empty company falls
            // back to a fixed one-character placeholder.
            if (!TextUtils.isEmpty(company) && company.length() > 0) {
                return company.substring(0, 1);
            }
            return "\u5ba2";
        }

        public String getCompany() {
            return company;
        }

        public String getCompanyPhone() {
            return companyPhone;
        }

        /**
         * Long.valueOf parses the String and the result is auto-unboxed. A null or non-numeric
         * custId throws NumberFormatException.
         */
        public long getId() {
            return Long.valueOf(id);
        }

        public List<DynamicLable> getDynamicStr() {
            return dynamicStr;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public List<CustomerEditTagModel> getTags() {
            return userCustNewTags;
        }

        /**
         * The label is constant and never consults participateInRebate, so check
         * isParticipateInRebate separately. The same holds for getFulfillRebateText.
         */
        public String getParticipateRebateText() {
            return "\u53c2\u4e0e\u8fd4\u6b3e";
        }

        public String getFulfillRebateText() {
            return "\u6ee1\u8db3\u8fd4\u6b3e";
        }
    }

    public static class DynamicLable {
        @SerializedName("textValue")
        private String textValue;

        public String getTextValue() {
            return textValue;
        }

    }

    /**
     * The current page and page size come from the server as currPage and pageSize.
     * OfficialCustomerResult passes them, together with totalCount, to PageDataLoader.hasNextPage.
     */
    public static class PageInfo {

        @SerializedName("totalCount")
        public int total;

        @SerializedName("currPage")
        public int currPageNum;

        @SerializedName("pageSize")
        public int currPageSize;

        public int getTotal() {
            return total;
        }

        public int getCurrPageNum() {
            return currPageNum;
        }

        public int getCurrPageSize() {
            return currPageSize;
        }
    }
}
