/*
 * Holds one follow-up record from a customer's history as parsed by Gson, with call details,
 * creator, remark and permission flags. getType turns the raw integer type into the FollowUpType
 * enum, and hasAudioRecord decides from busiId whether a recording exists. Among the private
 * fields only bosKey has a setter; the rest are only read after parsing.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerDetailFollowUpRecordModel implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("relId")
    private long relId;

    @SerializedName("callStatusStr")
    private String callStatusStr;

    /**
     * Raw numeric code; read it through getType, which maps the known codes to FollowUpType.
     */
    @SerializedName("type")
    private int type;

    @SerializedName("title")
    private String title;

    @SerializedName("bosKey")
    private String bosKey;

    @SerializedName("mobilePhone")
    private String mobilePhone;

    @SerializedName("followUpTime")
    private String followUpTime;

    @SerializedName("remark")
    private String remark;

    @SerializedName("createUserName")
    private String createUserName;

    @SerializedName("detail")
    private String detail;

    @SerializedName("subType")
    private int subType;

    @SerializedName("subTitle")
    private String subTitle;

    @SerializedName("ringDuration")
    private String ringDuration;

    @SerializedName("accessFailureReason")
    private String accessFailureReason;

    @SerializedName("billDuration")
    private String billDuration;

    @SerializedName("callerWaitDuration")
    private String callerWaitDuration;

    /**
     * A non-empty value here is what hasAudioRecord takes to mean that a recording exists.
     */
    @SerializedName("busiId")
    private String busiId;

    @SerializedName("createUserId")
    private String createUserId;

    public String getBusiId() {
        return busiId;
    }

    /**
     * True for any non-empty busiId; null and "" both give false.
     */
    public boolean hasAudioRecord() {
        return !TextUtils.isEmpty(busiId);
    }

    public long getId() {
        return id;
    }

    public long getRelId() {
        return relId;
    }

    public String getCallStatusStr() {
        return callStatusStr;
    }

    /**
     * These permission flags are public fields filled straight from JSON and read without getters;
     * an absent key leaves a flag false.
     */
    @SerializedName("canUpdateAll")
    public boolean canUpdateAll;

    @SerializedName("canUpadateRemark")
    public boolean canUpadateRemark;

    @SerializedName("canDelete")
    public boolean canDelete;

    /**
     * Codes 1 to 6, 13 and 14 each have their own constant. Any other code gives UNKNOWN,
     * including 7 to 12 and the 0 left by a missing type key. For example, type 13 gives
     * HAND_CREATE_CUSTOMER.
     */
    public FollowUpType getType() {
        if (type == 1) {
            return FollowUpType.CALL_PHONE;
        } else if (type == 2) {
            return FollowUpType.SALER_HAND_CREATE;
        } else if (type == 3) {
            return FollowUpType.SEND_SHORT_MESSAGE;
        } else if (type == 4) {
            return FollowUpType.UPDATE_RECORD;
        } else if (type == 5) {
            return FollowUpType.CHANGE_OWN;
        } else if (type == 6) {
            return FollowUpType.CONSULT_POTENTIAL_CREATE;
        } else if (type == 13) {
            return FollowUpType.HAND_CREATE_CUSTOMER;
        } else if (type == 14) {
            return FollowUpType.SALER_IMPORT_CUSTOMER;
        } else {
            return FollowUpType.UNKNOWN;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getBosKey() {
        return bosKey;
    }

    /**
     * bosKey is the only private field with a setter, so it can be replaced after parsing.
     */
    public void setBosKey(String bosKey) {
        this.bosKey = bosKey;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getFollowUpTime() {
        return followUpTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getDetail() {
        return detail;
    }

    public int getSubType() {
        return subType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getRingDuration() {
        return ringDuration;
    }

    public String getAccessFailureReason() {
        return accessFailureReason;
    }

    public String getBillDuration() {
        return billDuration;
    }

    public String getCallerWaitDuration() {
        return callerWaitDuration;
    }

    /**
     * getType picks constants from the numeric code, not by ordinal, so reordering them does not
     * change the mapping.
     */
    public enum FollowUpType {
        //拨打电话
        CALL_PHONE,
        //销售创建沟通
        SALER_HAND_CREATE,
        //发送短信
        SEND_SHORT_MESSAGE,
        //修改记录
        UPDATE_RECORD,
        //转移了客户
        CHANGE_OWN,
        /**
         * Returned for type code 6.
         */
        CONSULT_POTENTIAL_CREATE,
        //销售手动新建潜在客户
        HAND_CREATE_CUSTOMER,
        //销售导入客户
        SALER_IMPORT_CUSTOMER,
        //未知
        UNKNOWN,
    }

}
