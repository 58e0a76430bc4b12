/*
 * Gson model for the account detail reply. Each @SerializedName key matches its field's name, and
 * most fields have only getters, so parsing is what fills them. startTime is transient, so Gson
 * neither reads nor writes it; AccountRepository copies it in from the reply envelope after
 * parsing.
 */
package com.baidu.newbridge.account.model;

import com.google.gson.annotations.SerializedName;

/**
 * @explain 账号详情
 */
public class AccountDetailModel {

    @SerializedName("userName")
    private String userName;
    @SerializedName("nickName")
    private String nickName;  //    昵称
    @SerializedName("secretMobile")
    private String secretMobile;
    /**
     * Stays false when the reply omits bindLoginPhone, since Gson leaves absent primitives at
     * their default.
     */
    @SerializedName("bindLoginPhone")
    private boolean bindLoginPhone;
    @SerializedName("roleName")
    private String roleName;
    @SerializedName("urlNameList")
    private String urlNameList;
    @SerializedName("accountId")
    private String accountId;
    @SerializedName("orgCompanyName")
    private String orgCompanyName;  //  公司名称
    @SerializedName("wechatAccountInfo")
    private WechatAccountInfo wechatAccountInfo;  //  微信账号信息
    /**
     * If the reply has no ucAppId, this stays 0.
     */
    @SerializedName("ucAppId")
    private int ucAppId;
    @SerializedName("tenantVersionEn")
    private String tenantVersionEn;

    public WechatAccountInfo getWechatAccountInfo() {
        return wechatAccountInfo;
    }

    public void setWechatAccountInfo(WechatAccountInfo wechatAccountInfo) {
        this.wechatAccountInfo = wechatAccountInfo;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUrlNameList() {
        return urlNameList;
    }

    public String getSecretMobile() {
        return secretMobile;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getOrgCompanyName() {
        return orgCompanyName;
    }

    public boolean isBindLoginPhone() {
        return bindLoginPhone;
    }

    public void setBindLoginPhone(boolean bindLoginPhone) {
        this.bindLoginPhone = bindLoginPhone;
    }


    /**
     * transient keeps startTime out of Gson parsing and serialization, so it is 0 until
     * setStartTime is called.
     */
    private transient long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getUcAppId() {
        return ucAppId;
    }

    public String getTenantVersionEn() {
        return tenantVersionEn;
    }
}
