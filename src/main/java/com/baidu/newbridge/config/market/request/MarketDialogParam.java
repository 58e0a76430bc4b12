/*
 * Request body for the popup config query; the constructor fills device id and version name, while
 * popId and userId keep their defaults unless assigned.
 */
package com.baidu.newbridge.config.market.request;

import com.baidu.commonkit.util.ApkUtils;
import com.baidu.newbridge.utils.KeepAttr;
import com.baidu.newbridge.utils.MobileUtil;

public class MarketDialogParam implements KeepAttr {
    /**
     * 设备唯一标识
     */
    public String deviceId;
    /**
     * Sent as this fixed string unless a caller overwrites the public field.
     */
    public String ruleGroupId = "13";
    public int popId;
    /**
     * APP版本号
     */
    public String versionName;
    public String userId;

    public MarketDialogParam() {
        deviceId = MobileUtil.getCuid();
        versionName = ApkUtils.getVersionName();
    }
}
