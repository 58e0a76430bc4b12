/*
 * Holds the data part of the transfer response, filled by Gson from the tip, status and potCustId
 * JSON fields; a field missing from the JSON stays null.
 */
package com.baidu.newbridge.scrumdomain.communicate.model;

import com.google.gson.annotations.SerializedName;

public class CommunTransClueModel {

    @SerializedName("tip")
    private String tip;

    @SerializedName("status")
    private Integer status;

    @SerializedName("potCustId")
    private Long potCustId;

    public Long getPotCustId() {
        return potCustId;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTip() {
        return tip;
    }
}
