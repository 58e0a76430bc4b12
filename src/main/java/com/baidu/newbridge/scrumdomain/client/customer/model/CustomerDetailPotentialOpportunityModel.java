/*
 * Models a customer's potential opportunity: its detail entries, end time, status code and the
 * server's time, all filled by Gson. The status code corresponds to the value of a ChanceType
 * constant, and getStatusTitleByValue turns that code into its title.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerDetailPotentialOpportunityModel {


    @SerializedName("chanceDetail")
    private List<ChanceDetailModel> chanceDetail;

    @SerializedName("chanceEndTime")
    private long chanceEndTime;

    @SerializedName("chanceStatus")
    private int chanceStatus;

    @SerializedName("serverTime")
    private long serverTime;

    /**
     * Linear search over every constant: 2 gives "已忽略", while a code with no constant, such as 5,
     * gives "" rather than null.
     */
    public static String getStatusTitleByValue(int value) {
        for (ChanceType type : ChanceType.values()) {
            if (type.getValue() == value) {
                return type.getTitle();
            }
        }
        return "";
    }

    public long getChanceEndTime() {
        return chanceEndTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public int getChanceStatus() {
        return chanceStatus;
    }

    public List<ChanceDetailModel> getChanceDetail() {
        return chanceDetail;
    }

    public enum ChanceType {
        //启动默认
        DEFAULT(-1, "默认"),
        //待处理
        WAIT_FOR_PROCESS(0, "待处理"),
        //线索失效
        DISCARD(1, "已失效"),
        //线索忽略
        IGNORE(2, "已忽略"),
        //线索已处理
        PROCEED(3, "已处理");

        int value;
        String title;


        ChanceType(int value, String title) {
            this.value = value;
            this.title = title;
        }

        public int getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Unlike the outer class, this type implements Serializable, so detail lines can be
     * Java-serialized on their own. Their valueType can be compared with the two TYPE constants.
     */
    public static class ChanceDetailModel implements Serializable {

        //线索内容的type
        public static final String TYPE_BREAK_THROUGH_POINT = "breakThroughPoint";

        //忽略与丢弃的原因
        public static final String TYPE_REASON = "reason";


        @SerializedName("titleText")
        private String titleText;

        @SerializedName("valueText")
        private String valueText;

        @SerializedName("valueType")
        private String valueType;

        public String getTitleText() {
            return titleText;
        }

        public String getValueText() {
            return valueText;
        }

        public String getValueType() {
            return valueType;
        }

    }

}
