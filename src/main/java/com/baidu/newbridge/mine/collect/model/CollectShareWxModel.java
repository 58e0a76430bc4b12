/*
 * A Gson-mapped, read-only holder for the qrCodeId, appId and orgId strings, which
 * CollectListData.share passes to ShareCallback after casting the gateway payload.
 */
package com.baidu.newbridge.mine.collect.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *  微信分享需要的参数的类
 */
public class CollectShareWxModel implements Serializable {
    @SerializedName("qrCodeId")
    private String qrCodeId;
    @SerializedName("appId")
    private String appId;
    @SerializedName("orgId")
    private String orgId;

    public String getQrCodeId() {
        return qrCodeId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOrgId() {
        return orgId;
    }
}
