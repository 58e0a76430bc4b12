/*
 * Serializable Gson model for a speech quality entry, keeping its id, type and name as strings
 * read from the JSON keys of the same names.
 */
package com.baidu.newbridge.workbench.communicationmonitor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 话术质量Model
 */

public class CommunicationMonitorQualityModel implements Serializable {
    @SerializedName("qualityId")
    private String qualityId;
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;

    public String getQualityId() {
        return qualityId;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
