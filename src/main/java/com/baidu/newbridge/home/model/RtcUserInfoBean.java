/*
 * Read-only holder for an RTC access token and enterprise id; with no setters or constructor, Gson
 * fills both from the JSON keys of the same names.
 */
package com.baidu.newbridge.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * ============================================================
 * 描述：RTC用户信息实体
 * <p>
 * ============================================================
 */

public class RtcUserInfoBean implements Serializable {

    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("enterpriseId")
    private String enterpriseId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }
}
