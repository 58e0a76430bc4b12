/*
 * Parameter object for a private-number request: callers fill it through setters and Gson turns
 * the fields into the request body. Each callee is described by a CalleeModel in calleeUserList,
 * while calleeNum carries a single number. Int and long fields that are never set go out as 0.
 * Null fields such as an unset calleeNum or calleeUserList are left out of the JSON under Gson's
 * default settings.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 请求隐私号服务参数
 */
public class PrivateNumRequestModel {

    /**
     * 主叫类型
     */
    @SerializedName("callerUserType")
    private int callerUserType;

    /**
     * Sent as an int and 0 unless setAgree is called.
     */
    @SerializedName("agree")
    private int agree;

    /**
     * 关系id
     */
    @SerializedName("bindRelaId")
    private long bindRelaId;

    /**
     * 发起呼叫的业务来源
     */
    @SerializedName("bizSource")
    private int bizSource;

    /**
     * 发起呼叫的userId类型
     */
    @SerializedName("callerUserIdType")
    private int callerUserIdType;


    /**
     * 被叫号码
     */
    @SerializedName("calleeNum")
    private String calleeNum;


    /**
     * 被叫用户列表
     */
    @SerializedName("calleeUserList")
    private List<CalleeModel> calleeUserList;

    /**
     * A方号码类型
     */
    @SerializedName("numAType")
    private int numAType;


    public int getBizSource() {
        return bizSource;
    }

    public void setBizSource(int bizSource) {
        this.bizSource = bizSource;
    }

    public int getCallerUserIdType() {
        return callerUserIdType;
    }

    public void setCallerUserIdType(int callerUserIdType) {
        this.callerUserIdType = callerUserIdType;
    }

    /**
     * The list is stored by reference, so changes the caller makes after this call still show up
     * when the object is serialized.
     */
    public void setCalleeUserList(List<CalleeModel> calleeUserList) {
        this.calleeUserList = calleeUserList;
    }

    public void setCalleeNum(String calleeNum) {
        this.calleeNum = calleeNum;
    }

    public void setCallerUserType(int callerUserType) {
        this.callerUserType = callerUserType;
    }

    public String getCalleeNum() {
        return calleeNum;
    }

    public int getNumAType() {
        return numAType;
    }

    public void setNumAType(int numAType) {
        this.numAType = numAType;
    }

    public int getCallerUserType() {
        return callerUserType;
    }

    public List<CalleeModel> getCalleeUserList() {
        return calleeUserList;
    }

    public int getAgree() {
        return agree;
    }

    public void setAgree(int agree) {
        this.agree = agree;
    }

    public long getBindRelaId() {
        return bindRelaId;
    }

    public void setBindRelaId(long bindRelaId) {
        this.bindRelaId = bindRelaId;
    }

    /**
     * One callee entry. Its fields are public and also have accessors; both routes read and write
     * the same fields.
     */
    public static class CalleeModel {

        /**
         * 被叫用户id
         */
        @SerializedName("calleeUserId")
        public String calleeUserId;

        /**
         * 被叫用户id类型
         */
        @SerializedName("calleeUserIdType")
        public int calleeUserIdType;

        /**
         * 被叫类型
         */
        @SerializedName("calleeUserType")
        public int calleeUserType;

        public String getCalleeUserId() {
            return calleeUserId;
        }

        public void setCalleeUserId(String calleeUserId) {
            this.calleeUserId = calleeUserId;
        }

        public int getCalleeUserIdType() {
            return calleeUserIdType;
        }

        public void setCalleeUserIdType(int calleeUserIdType) {
            this.calleeUserIdType = calleeUserIdType;
        }

        public int getCalleeUserType() {
            return calleeUserType;
        }

        public void setCalleeUserType(int calleeUserType) {
            this.calleeUserType = calleeUserType;
        }
    }

}
