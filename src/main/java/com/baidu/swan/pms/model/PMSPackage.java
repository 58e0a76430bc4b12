/*
 * Base model for a downloadable package, extended by the main, sub, plugin and native-library
 * models. It adds identity, version, checksum, signature and download URL to the file-tracking
 * fields of PMSFileBase. isValid needs all of bundleId, md5, sign and downloadUrl, plus a positive
 * versionCode. Equality and hashing both use bundleId, versionCode and versionName.
 */
package com.baidu.swan.pms.model;

import android.text.TextUtils;

import java.util.Objects;

/**
 * Base package model of PMS
 *
 */
public class PMSPackage extends PMSFileBase implements ValidChecker {

    public String bundleId;
    public int category;
    public long versionCode;
    public String versionName;
    public long size;
    public String md5;
    public String sign;
    public String downloadUrl;

    public boolean isValid() {
        return !(TextUtils.isEmpty(bundleId) || versionCode <= 0 || TextUtils.isEmpty(md5)
                || TextUtils.isEmpty(sign) || TextUtils.isEmpty(downloadUrl));
    }

    /**
     * 包比较入口，bundle和versionCode相同时，比较versionName；双方versionName都为空时只比较bundle和versionCode
     */
    @Override
    public boolean equals(Object obj) {
        // Object.equals is identity, so the same instance returns true at once.
        boolean result = super.equals(obj);
        if (result) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof PMSPackage) {
            PMSPackage parsedObj = (PMSPackage) obj;
            // Empty and null versionNames count as equal here, so only bundleId and versionCode
            // decide.
            if (TextUtils.isEmpty(this.versionName) && TextUtils.isEmpty(parsedObj.versionName)) {
                return this.bundleId.equals(parsedObj.bundleId) && this.versionCode == parsedObj.versionCode;
            } else {
                // All three fields must match; TextUtils.equals also treats two null values as
                // equal.
                return TextUtils.equals(this.bundleId, parsedObj.bundleId)
                        && this.versionCode == parsedObj.versionCode
                        && TextUtils.equals(this.versionName, parsedObj.versionName);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares.
        return Objects.hash(this.bundleId, this.versionCode, this.versionName);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("bundleId=").append(bundleId).append(", category=").append(category).append(", versionCode=")
                .append(versionCode).append(", versionName=").append(versionName).append(", size=").append(size)
                .append(", md5=").append(md5).append(", sign=").append(sign).append(", downloadUrl=")
                .append(downloadUrl);
        return builder.toString();
    }

}
