/*
 * Gson model of a call-center reply: a numeric status and its text; isSuccess treats status 0,
 * also the value when the key is absent, as success.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

public class CallCenterModel{

    @SerializedName("status")
    private int status;
    @SerializedName("statusInfo")
    private String statusInfo;

    public int getStatus() {
        return status;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public boolean isSuccess(){
        return status == 0;
    }
}
