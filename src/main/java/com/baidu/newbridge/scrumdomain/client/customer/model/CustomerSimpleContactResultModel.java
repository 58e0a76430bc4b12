/*
 * Holds the result of creating a follow-up, split by whether targeted filtering is on.
 * filterOpenFlag selects the mode, closeFilterHit carries the off-mode hits, and openFilterHit
 * carries the on-mode hit with its duplicate source, matched contact ways and customer ids.
 * openFilter and isRepeatMySelfCloseStatus derive booleans from these fields, the latter comparing
 * against the REPEAT_FROM constants.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 创建跟进返回结果
 */
public class CustomerSimpleContactResultModel {
    /**
     * 创建不重复
     */
    public static final int REPEAT_FROM_NO = 0;
    /**
     * 公海重复
     */
    public static final int REPEAT_FROM_BELONG_PUBLIC = 1;
    /**
     * 非自己的私海重复
     */
    public static final int REPEAT_FROM_BELONG_OTHER = 2;
    /**
     * 自己的私海重复
     */
    public static final int REPEAT_FROM_SELF = 3;
    /**
     * 定向关闭的过滤结果
     */
    @SerializedName("closeFilterHit")
    private List<CustomerContactResultModel> closeFilterHit;
    /**
     * 定向开的过滤结果
     */
    @SerializedName("openFilterHit")
    private OpenFilterHit openFilterHit;

    /**
     * 1是开，其他是关
     */
    @SerializedName("filterOpenFlag")
    private int filterOpenFlag;

    /**
     * 返回是不是自己的的私海重复
     */
    public boolean isRepeatMySelfCloseStatus() {
        // Returns false when openFilterHit is absent. Otherwise it is true only for repeatFrom 3,
        // so duplicates from the public pool or from another owner's private pool give false. Only
        // openFilterHit is consulted, never closeFilterHit.
        return openFilterHit != null && openFilterHit.repeatFrom == REPEAT_FROM_SELF;
    }

    public List<CustomerContactResultModel> getCloseFilterHit() {
        return closeFilterHit;
    }

    public void setCloseFilterHit(List<CustomerContactResultModel> closeFilterHit) {
        this.closeFilterHit = closeFilterHit;
    }

    public int getFilterOpenFlag() {
        return filterOpenFlag;
    }

    public boolean openFilter() {
        // A flag that is never set stays at 0 and so reads as closed.
        return filterOpenFlag == 1;
    }

    public void setFilterOpenFlag(int filterOpenFlag) {
        this.filterOpenFlag = filterOpenFlag;
    }

    public OpenFilterHit getOpenFilterHit() {
        return openFilterHit;

    }

    public void setOpenFilterHit(OpenFilterHit openFilterHit) {
        this.openFilterHit = openFilterHit;
    }

    /**
     * A fresh instance has repeatFrom 0, which equals REPEAT_FROM_NO, so a hit whose repeatFrom is
     * never set reads as not duplicated.
     */
    public static class OpenFilterHit {
        @SerializedName("contactWays")
        private List<ContactWay> contactWays;
        /**
         * The ids are boxed Long values, so an entry may be null and must be unboxed with care.
         */
        @SerializedName("potCustIdList")
        private List<Long> potCustIdList;
        @SerializedName("repeatFrom")
        private int repeatFrom;

        public int getRepeatFrom() {
            return repeatFrom;
        }

        public void setRepeatFrom(int repeatFrom) {
            this.repeatFrom = repeatFrom;
        }

        public List<Long> getPotCustIdList() {
            return potCustIdList;
        }

        public void setPotCustIdList(List<Long> potCustIdList) {
            this.potCustIdList = potCustIdList;
        }

        public List<ContactWay> getContactWays() {
            return contactWays;
        }

        public void setContactWays(List<ContactWay> contactWays) {
            this.contactWays = contactWays;
        }

        /**
         * One matched contact, given as a type string paired with its value string.
         */
        public static class ContactWay {
            @SerializedName("contactWayType")
            private String contactWayType;
            @SerializedName("contactWayValue")
            private String contactWayValue;

            public String getContactWayType() {
                return contactWayType;
            }

            public void setContactWayType(String contactWayType) {
                this.contactWayType = contactWayType;
            }

            public String getContactWayValue() {
                return contactWayValue;
            }

            public void setContactWayValue(String contactWayValue) {
                this.contactWayValue = contactWayValue;
            }
        }
    }
}
