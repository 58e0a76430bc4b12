/*
 * Serializable bean that holds the same eight string fields as MSiteInfoModel, from ucId through
 * msiteKey, plus specKey and specParamFrom. Every field starts null and is read and written only
 * through plain getters and setters, with no validation or conversion. FENGYUN_KEY has the same
 * value as the constant in FengYunListModel. FENGYUN_FROM_MSITE supplies a second source tag next
 * to the "h5" tag defined there.
 */
package com.baidu.newbridge.utils.data.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

public class FengYunModel implements KeepAttr, Serializable {
    public final static String FENGYUN_KEY = "midPhoneBind";
    /**
     * A source tag that specParamFrom may be set to. The setter accepts any string, so using these
     * constants is left to callers.
     */
    public final static String FENGYUN_FROM_MSITE = "msite";

    private String ucId;
    private String ucName;
    private String leadsId;
    private String orgName;
    private String ownerType;
    private String ownerUserId;
    private String toOrgId;
    private String msiteKey;
    private String specKey;
    private String specParamFrom;//参数来源

    /**
     * Each setter stores its argument as given, including null. The matching getter then returns
     * exactly that value.
     */
    public String getMsiteKey() {
        return msiteKey;
    }

    public void setMsiteKey(String msiteKey) {
        this.msiteKey = msiteKey;
    }

    public String getSpecKey() {
        return specKey;
    }

    public void setSpecKey(String specKey) {
        this.specKey = specKey;
    }

    public String getSpecParamFrom() {
        return specParamFrom;
    }

    public void setSpecParamFrom(String specParamFrom) {
        this.specParamFrom = specParamFrom;
    }

    public String getUcId() {
        return ucId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    public String getUcName() {
        return ucName;
    }

    public void setUcName(String ucName) {
        this.ucName = ucName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getLeadsId() {
        return leadsId;
    }

    public void setLeadsId(String leadsId) {
        this.leadsId = leadsId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public String getToOrgId() {
        return toOrgId;
    }

    public void setToOrgId(String toOrgId) {
        this.toOrgId = toOrgId;
    }
}
