/*
 * Sub-package model linked to an app through appId, with its own package name, type, independence
 * flag and extension string.
 */
package com.baidu.swan.pms.model;

import android.text.TextUtils;

public class PMSPkgSub extends PMSPackage {

    public String appId;

    public String pkgName;

    public int pkgType;

    public boolean independent;

    public String ext;

    @Override
    public boolean isValid() {
        // Adds a non-empty pkgName to the base checks; appId is not checked.
        return super.isValid() && !TextUtils.isEmpty(pkgName);
    }

    @Override
    public String toString() {
        return "PMSPkgSub{" + "appId=" + appId + ", pkgName=" + pkgName + ", pkgType=" + pkgType + ", independent="
                + independent + ", ext=" + ext + ", " + super.toString() + "}";
    }
}
