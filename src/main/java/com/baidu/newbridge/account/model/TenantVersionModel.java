/*
 * Holds a tenant's commercial entity id and its version names, read by Gson from the JSON keys
 * named in @SerializedName. A static helper tells whether a version string names the chat edition.
 */
package com.baidu.newbridge.account.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class TenantVersionModel {

    @SerializedName("commercialEntityId")
    private String commercialEntityId;

    @SerializedName("tenantVersionEn")
    private String tenantVersionEn;

    @SerializedName("tenantVersionCnName")
    private String tenantVersionCnName;

    public String getCommercialEntityId() {
        return commercialEntityId;
    }

    public void setCommercialEntityId(String commercialEntityId) {
        this.commercialEntityId = commercialEntityId;
    }

    public String getTenantVersionEn() {
        return tenantVersionEn;
    }

    public void setTenantVersionEn(String tenantVersionEn) {
        this.tenantVersionEn = tenantVersionEn;
    }

    public String getTenantVersionCnName() {
        return tenantVersionCnName;
    }

    public void setTenantVersionCnName(String tenantVersionCnName) {
        this.tenantVersionCnName = tenantVersionCnName;
    }

    /**
     * The match ignores case, so an upper-case form of the edition string also returns true. A
     * null or empty version returns false at the TextUtils check, before any comparison.
     */
    public static boolean isChatVersion(String version) {
        if (!TextUtils.isEmpty(version) && "aifanfan_basic_im_edition".equalsIgnoreCase(version)) {
            return true;
        }
        return false;
    }
}
