/*
 * Gson-mapped, serializable model of a monitored call. The JSON "item" object becomes the call
 * detail, alongside an autoplay flag and a string-to-string quality map. DetailModel holds
 * recording times and duration, the session token, and sales and customer identities. It also
 * provides helpers that return the first character of the sales or customer name, or a placeholder
 * character when the name is empty.
 */
package com.baidu.newbridge.workbench.communicationmonitor.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * 通信窃听详情-数据源
 */

public class CommunicationMonitorDetailModel implements Serializable {

    /**
     * Filled from the JSON key "item"; stays null when the key is absent.
     */
    @SerializedName("item")
    private DetailModel detailModel;
    @SerializedName("autoplay")
    private boolean autoPlay;
    @SerializedName("qualityList")
    private Map<String, String> qualityList;

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public DetailModel getDetailModel() {
        return detailModel;
    }

    public Map<String, String> getQualityList() {
        return qualityList;
    }

    /**
     * JSON keys differ from several field names, for example userId fills orgMemId and startDay
     * fills dateId.
     */
    public class DetailModel implements Serializable {
        /**
         * 录音ID
         */
        @SerializedName("recId")
        private String recordingId;
        /**
         * 录音起始时间
         */
        @SerializedName("recStartDate")
        private String recStartDate;
        /**
         * 录音结束时间
         */
        @SerializedName("recEndDate")
        private String recEndDate;
        /**
         * 录音时长
         */
        @SerializedName("recDuration")
        private Integer recDuration;
        /**
         * 会话id
         */
        @SerializedName("token")
        private String token;
        /**
         * 出现时间
         */
        @SerializedName("startDay")
        private String dateId;
        /**
         * 销售id
         */
        @SerializedName("userId")
        private String orgMemId;
        /**
         * 销售姓名
         */
        @SerializedName("userName")
        private String orgMemName;
        /**
         * 销售账号id
         */
        @SerializedName("userLoginName")
        private String orgMemLoginName;
        /**
         * 客户号码
         */
        @SerializedName("custPhoneNumber")
        private String custPhone;
        /**
         * 客户姓名
         */
        @SerializedName("custName")
        private String custName;

        public String getRecordingId() {
            return recordingId;
        }

        public String getOrgMemId() {
            return orgMemId;
        }

        public String getOrgMemName() {
            return orgMemName;
        }

        public String getOrgMemLoginName() {
            return orgMemLoginName;
        }

        public String getRecStartDate() {
            return recStartDate;
        }

        public String getRecEndDate() {
            return recEndDate;
        }

        public Integer getRecDuration() {
            return recDuration;
        }

        public String getCustPhone() {
            return custPhone;
        }

        public String getCustName() {
            return custName;
        }

        public String getToken() {
            return token;
        }

        public String getDateId() {
            return dateId;
        }

        /**
         * Returns the first character of the sales name, so "Wang" gives "W"; a null or empty name
         * gives the fixed placeholder "暂".
         */
        public String getSalesNameFirstChar() {
            if (!TextUtils.isEmpty(orgMemName) && orgMemName.length() > 0) {
                return orgMemName.substring(0, 1);
            }
            return "暂";
        }

        /**
         * Same rule for the customer name: first character, or "暂" when null or empty.
         */
        public String getCustNameFirstChar() {
            if (!TextUtils.isEmpty(custName) && custName.length() > 0) {
                return custName.substring(0, 1);
            }
            return "暂";
        }
    }
}
