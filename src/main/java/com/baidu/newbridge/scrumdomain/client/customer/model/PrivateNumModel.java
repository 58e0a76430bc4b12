/*
 * Gson model of a private-number service reply, mostly plain getters and setters over the parsed
 * fields. Two accessors derive values instead of returning a field. showBalanceSettingDialog
 * reduces a nullable Integer to a boolean. getRelayNum unwraps the nested relay object into a list
 * of strings and falls back to an empty list when that object is absent.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私号
 */
public class PrivateNumModel {

    /**
     * 号码X
     */
    @SerializedName("numX")
    private String numX;

    /**
     * 号码A
     */
    @SerializedName("numA")
    private String numA;

    /**
     * token
     */
    @SerializedName("token")
    private String token;

    /**
     * 号码类型
     */
    @SerializedName("numType")
    private int numType;

    /**
     * 绑定关系id
     */
    @SerializedName("bindRelaId")
    private long bindRelaId;

    /**
     * 号码X标签
     */
    @SerializedName("numXTag")
    private String numXTag;

    /**
     * 呼叫方式
     */
    @SerializedName("callWayType")
    private int callWayType;

    /**
     * 降级原因类型
     */
    @SerializedName("downgradeReasonType")
    private int downgradeReasonType;

    /**
     * 降级原因
     */
    @SerializedName("downgradeReason")
    private int downgradeReason;

    /**
     * 扩展信息
     */
    @SerializedName("extendMap")
    private ExtendMap extendMap;

    /**
     * 是否弹框确定余额设置
     */
    @SerializedName("balanceSetting")
    private Integer balanceSetting;


    /**
     * Kept as a nested object with no setter and exposed only as a list through getRelayNum.
     */
    @SerializedName("relayNum")
    private RelayNum mRelayNum;

    public String getNumX() {
        return numX;
    }

    public void setNumX(String numX) {
        this.numX = numX;
    }

    public String getNumA() {
        return numA;
    }

    public void setNumA(String numA) {
        this.numA = numA;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getNumType() {
        return numType;
    }

    public void setNumType(int numType) {
        this.numType = numType;
    }

    public long getBindRelaId() {
        return bindRelaId;
    }

    public void setBindRelaId(long bindRelaId) {
        this.bindRelaId = bindRelaId;
    }

    public String getNumXTag() {
        return numXTag;
    }

    public void setNumXTag(String numXTag) {
        this.numXTag = numXTag;
    }

    public int getCallWayType() {
        return callWayType;
    }

    public void setCallWayType(int callWayType) {
        this.callWayType = callWayType;
    }

    public int getDowngradeReasonType() {
        return downgradeReasonType;
    }

    public void setDowngradeReasonType(int downgradeReasonType) {
        this.downgradeReasonType = downgradeReasonType;
    }

    public int getDowngradeReason() {
        return downgradeReason;
    }

    public void setDowngradeReason(int downgradeReason) {
        this.downgradeReason = downgradeReason;
    }

    public ExtendMap getExtendMap() {
        return extendMap;
    }

    public void setExtendMap(ExtendMap extendMap) {
        this.extendMap = extendMap;
    }

    /**
     * 是否弹框确定余额设置
     *
     * @return true:弹框提示
     */
    public boolean showBalanceSettingDialog() {
        // balanceSetting is a boxed Integer so a missing key stays null; the null check runs first
        // so unboxing cannot throw. Only 1 gives true; null, 0 or 2 give false.
        return balanceSetting != null && balanceSetting == 1;
    }

    public List<String> getRelayNum() {
        // When relayNum is present this returns its trrt list as is, which is null if "trrt" was
        // missing inside it.
        if(mRelayNum != null){
            return mRelayNum.getTrrt();
        }
        // A new empty list is built on each call, so changes a caller makes to it do not reach
        // this model.
        return new ArrayList<>();
    }

    /**
     * Wrapper for the "trrt" string array nested under "relayNum".
     */
    public static class RelayNum{
        @SerializedName("trrt")
        private List<String> trrt;

        public List<String> getTrrt() {
            return trrt;
        }

        public void setTrrt(List<String> trrt) {
            this.trrt = trrt;
        }
    }

    /**
     * Holds the extra flags under "extendMap"; isFengyunLead is 0 when the key is missing.
     */
    public static class ExtendMap {

        /**
         * 是否为风云线索
         */
        @SerializedName("isFengyunLead")
        private int isFengyunLead;

        public int getIsFengyunLead() {
            return isFengyunLead;
        }

        public void setIsFengyunLead(int isFengyunLead) {
            this.isFengyunLead = isFengyunLead;
        }
    }

}
