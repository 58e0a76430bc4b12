/*
 * A Gson-mapped holder for a single siteToken string, with a getter and setter; like the other
 * collect models, it is Serializable.
 */
package com.baidu.newbridge.mine.collect.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 分享小程序所需要的参数类
 */
public class SiteTokenWxModel implements Serializable {
    @SerializedName("siteToken")
    private String siteToken;

    public String getSiteToken() {
        return siteToken;
    }

    public void setSiteToken(String siteToken) {
        this.siteToken = siteToken;
    }
}
