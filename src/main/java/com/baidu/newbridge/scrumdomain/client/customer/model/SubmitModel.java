/*
 * Two-field Gson model holding a caller number and the number shown to the callee, both plain
 * strings with no checks.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

public class SubmitModel{
    @SerializedName("callerNum")
    private String callerNum;

    @SerializedName("callerShowNum")
    private String callerShowNum;

    public String getCallerNum() {
        return callerNum;
    }

    public void setCallerNum(String callerNum) {
        this.callerNum = callerNum;
    }

    public String getCallerShowNum() {
        return callerShowNum;
    }

    public void setCallerShowNum(String callerShowNum) {
        this.callerShowNum = callerShowNum;
    }
}
