/*
 * Serializable holder for a permission request's dialog texts and the permission names it covers.
 * The three-argument constructor fills the rationale and denied titles with fixed Chinese strings
 * and takes both messages and the permission array from the caller. The no-argument constructor
 * leaves every field null. Tag has a getter but no setter.
 */
package com.baidu.hybrid.model;

import java.io.Serializable;

public class PermissionDataModel implements Serializable {
    protected String rationaleTitle;
    protected String rationaleMessage;
    protected String deniedTitle;
    protected String deniedMessage;
    protected String[] permissions;
    protected String tag;

    /**
     * Every field stays null here, so getters return null until fields are assigned.
     */
    public PermissionDataModel(){}

    /**
     * Only the two messages and the permission array come from the caller; both titles are set to
     * the same fixed strings for every instance.
     */
    public PermissionDataModel(String mRationaleMessage, String mDeniedMessage, String[] mPermissions) {
        this.rationaleTitle = "申请权限";
        this.rationaleMessage = mRationaleMessage;
        this.deniedTitle = "需要开启以下权限";
        this.deniedMessage = mDeniedMessage;
        this.permissions = mPermissions;
    }

    public String getRationaleMessage() {
        return rationaleMessage;
    }

    public String getRationaleTitle() {
        return rationaleTitle;
    }

    public String getDeniedMessage() {
        return deniedMessage;
    }

    public String getDeniedTitle() {
        return deniedTitle;
    }

    /**
     * Returns the stored array reference itself, so changes made through it change this model.
     */
    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

     public String getTAG()
     {
         return tag;
     }
}
