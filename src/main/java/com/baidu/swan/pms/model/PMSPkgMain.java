/*
 * Main package model that adds a package type and an extension string to the PMSPackage fields and
 * text form.
 */
package com.baidu.swan.pms.model;

public class PMSPkgMain extends PMSPackage {

    public int pkgType;
    public String ext;

    @Override
    public String toString() {
        return "PMSPkgMain{" + "pkgType=" + pkgType + ", ext=" + ext + ", " + super.toString() + "}";
    }
}
