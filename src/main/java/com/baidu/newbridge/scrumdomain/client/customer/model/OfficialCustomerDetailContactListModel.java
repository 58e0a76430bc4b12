/*
 * Serializable Gson model for one page of a customer's contact list. The dataList key fills the
 * contact rows and the page key fills the paging counters. OfficialCustomerDetailContactResult
 * reads both parts to serve paged loading. Serializable is declared on the outer class and on both
 * nested classes, so a whole page can go through Java serialization together with its rows and
 * counters.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OfficialCustomerDetailContactListModel implements Serializable {
    @SerializedName("dataList")
    private List<ContactItemModel> contactListModel;
    @SerializedName("page")
    private PageItemModel pageModel;

    public PageItemModel getPageModel() {
        return pageModel;
    }

    public List<ContactItemModel> getContactListModel() {
        return contactListModel;
    }

    /**
     * One contact row. Phone numbers stay strings exactly as sent, and a missing contactId reads
     * as 0.
     */
    public static class ContactItemModel implements Serializable{
        @SerializedName("contactId")
        private long contactId;
        @SerializedName("contactName")
        private String contactName;
        @SerializedName("mobilePhone")
        private String mobilePhone;
        @SerializedName("telephone")
        private String telephone;
        @SerializedName("remark")
        private String remark;
        @SerializedName("position")
        private String position;

        public long getContactId() {
            return contactId;
        }

        public String getContactName() {
            return contactName;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getRemark() {
            return remark;
        }

        public String getPosition() {
            return position;
        }
    }

    /**
     * Paging counters from the response. A missing value reads as 0 and is passed unchanged into
     * the result class's next-page check.
     */
    public static class PageItemModel implements Serializable{
        @SerializedName("currPage")
        private int currPage;
        @SerializedName("pageSize")
        private int pageSize;
        @SerializedName("totalCount")
        private int totalCount;

        public int getCurrPage() {
            return currPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
