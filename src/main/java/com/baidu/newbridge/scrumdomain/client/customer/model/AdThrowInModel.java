/*
 * Holds an ad placement record whose fields Gson fills through the SerializedName keys. The
 * getters return the stored values, with two exceptions: the promotion account id becomes text
 * with a "--" placeholder, and the creation time becomes a yyyy-MM-dd string. Each subclass turns
 * these values into grouped label and value rows through getGroupData.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.baidu.blink.utils.DateUtil;
import com.google.gson.annotations.SerializedName;

public abstract class AdThrowInModel {


    @SerializedName("promotionAcctId")
    private long promotionAcctId;
    @SerializedName("unitId")
    private String unitId;
    @SerializedName("planName")
    private String planName;
    @SerializedName("flowSourceCnName")
    private String flowSourceCnName;
    @SerializedName("flowSource")
    private String flowSource;
    @SerializedName("createTime")
    private long createTime;
    @SerializedName("promotionAcctName")
    private String promotionAcctName;
    @SerializedName("promotionLink")
    private String promotionLink;
    @SerializedName("planId")
    private String planId;
    @SerializedName("id")
    private long id;
    @SerializedName("unitName")
    private String unitName;

    public long getId() {
        return id;
    }

    public String getPromotionAcctName() {
        return promotionAcctName;
    }

    public String getFlowSourceCnName() {
        return flowSourceCnName;
    }

    /**
     * An id of zero or below shows as "--"; an id of 12345 shows as "12345".
     */
    public String getPromotionAcctId() {
        return promotionAcctId > 0 ? String.valueOf(promotionAcctId) : "--";
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * If DateUtil throws, the stack trace is printed and an empty string is returned, so callers
     * never see the exception.
     */
    public String getCreateTimeText() {
        String createTimeText = "";
        try {
            String date = DateUtil.longToStringTime(createTime, "yyyy-MM-dd");
            createTimeText = date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return createTimeText;
    }

    public String getFlowSource() {
        return flowSource;
    }

    public String getPromotionLink() {
        return promotionLink;
    }

    /**
     * Builds a read-only form from this record; each subclass picks its own labels and group
     * names.
     */
    public abstract CustomerDetailFormSerializableData getGroupData();

}
