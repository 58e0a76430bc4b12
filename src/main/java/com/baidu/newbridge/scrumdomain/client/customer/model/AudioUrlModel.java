/*
 * Gson model for a customer call recording: the recording URL plus call and billed durations,
 * which read as 0 when absent from the JSON.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 客户录音
 */
public class AudioUrlModel {
    @SerializedName("url")
    private String url;
    @SerializedName("callDuration")
    private int callDuration;
    @SerializedName("billDuration")
    private int billDuration;

    public String getUrl() {
        return url;
    }

    public int getCallDuration() {
        return callDuration;
    }

    public int getBillDuration() {
        return billDuration;
    }

    /**
     * False for a null or empty URL, so a call without a recording can be told apart.
     */
    public boolean hasAudioRecord() {
        return !TextUtils.isEmpty(url);
    }
}
