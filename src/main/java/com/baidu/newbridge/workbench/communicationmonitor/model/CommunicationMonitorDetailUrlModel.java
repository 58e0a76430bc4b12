/*
 * Gson-mapped holder for the playable recording URL returned by the URL request.
 */
package com.baidu.newbridge.workbench.communicationmonitor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 录音地址Model
 */

public class CommunicationMonitorDetailUrlModel implements Serializable {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
