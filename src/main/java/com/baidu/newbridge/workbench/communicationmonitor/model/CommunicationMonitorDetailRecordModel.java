/*
 * Gson-mapped model of a parsed call recording. It holds a list of sentences with call-level
 * quality codes and quality reasons. Each sentence carries start and end times, a timestamp, a
 * text field, quality results and the speaker type. senderType is compared against TYPE_SALESMAN
 * and TYPE_CUSTOMER to tell the two speakers apart.
 */
package com.baidu.newbridge.workbench.communicationmonitor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 通信窃听录音解析model
 */

public class CommunicationMonitorDetailRecordModel implements Serializable {

    @SerializedName("details")
    private List<RecordModel> details;
    @SerializedName("chatQuality")
    private List<Integer> chatQuality;
    /**
     * 质量不好的话术句子
     */
    @SerializedName("chatQualityReason")
    private List<Map<String, String>> chatQualityReason;

    public List<Integer> getChatQuality() {
        return chatQuality;
    }

    public List<Map<String, String>> getChatQualityReason() {
        return chatQualityReason;
    }

    public List<RecordModel> getDetails() {
        return details;
    }

    public class RecordModel implements Serializable {
        /**
         * Value of senderType meaning the customer; TYPE_SALESMAN below is 1, and any other value
         * matches neither constant.
         */
        public static final int TYPE_CUSTOMER = 2;
        public static final int TYPE_SALESMAN = 1;
        /**
         * 开始时间
         */
        @SerializedName("snStartTime")
        private String snStartTime;
        /**
         * 结束时间
         */
        @SerializedName("snEndTime")
        private String snEndTime;
        /**
         * 质量不好的话术句子
         */
        @SerializedName("qualityWordsResult")
        private List<Map<String, List<String>>> qualityWordsResult;
        @SerializedName("textQualityListResult")
        private List<Integer> textQualityListResult;
        /**
         * Primitive long, so a missing timestamp key leaves 0.
         */
        @SerializedName("timestamp")
        private long timestamp;
        @SerializedName("context")
        private String context;
        /**
         * 说话人 1-业务员 2-客户
         */
        @SerializedName("senderType")
        private int senderType;

        public String getSnEndTime() {
            return snEndTime;
        }

        public String getSnStartTime() {
            return snStartTime;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getContext() {
            return context;
        }

        public int getSenderType() {
            return senderType;
        }

        public List<Integer> getTextQualityListResult() {
            return textQualityListResult;
        }

        public List<Map<String, List<String>>> getQualityWordsResult() {
            return qualityWordsResult;
        }
    }
}
