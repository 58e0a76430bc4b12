/*
 * Serializable bean of eight independent string fields, from ucId through msiteKey. They are read
 * and written only through getters and setters, and every field starts null. No setter checks its
 * input, and no field depends on another.
 */
package com.baidu.newbridge.utils.data.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

public class MSiteInfoModel implements KeepAttr, Serializable {
    /**
     * Unlike the key constants in the other models, MSITE_KEY is static but not final, so an
     * assignment anywhere changes it for every reader. Its value matches the name of the msiteKey
     * field.
     */
    public static String MSITE_KEY = "msiteKey";
    private String ucId;
    private String ucName;
    private String leadsId;
    private String orgName;
    private String ownerType;
    private String ownerUserId;
    private String toOrgId;
    private String msiteKey;

    public String getMsiteKey() {
        return msiteKey;
    }

    public void setMsiteKey(String msiteKey) {
        this.msiteKey = msiteKey;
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
