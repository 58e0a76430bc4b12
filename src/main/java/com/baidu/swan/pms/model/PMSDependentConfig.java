/*
 * Plain holder for one dependency's bundle id, version, independence flag, and update and expiry
 * times.
 */
package com.baidu.swan.pms.model;

public class PMSDependentConfig {
    public boolean independent;
    public String bundleId;
    public long versionCode;
    public long updateTime;
    public long expireTime;
}
