/*
 * Plugin package model whose lifetime, maxAge, is measured against the inherited updateTime.
 */
package com.baidu.swan.pms.model;

public class PMSPlugin extends PMSPackage {

    public long maxAge;

    public String appKey;

    public String appName;

    public String token;

    public String domains;

    public long getCurrentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public boolean isExpire() {
        long currentTime = getCurrentTimeSeconds();
        // Compares seconds with updateTime, so updateTime must be in seconds: now 10000,
        // updateTime 9000 and maxAge 600 give 1000 > 600, so it is expired.
        return (currentTime - updateTime) > maxAge;
    }

    @Override
    public String toString() {
        return "PMSPlugin{" + "maxAge=" + maxAge + ", appKey=" + appKey + ", appName=" + appName + ", " + super.toString() + "}";
    }
}
