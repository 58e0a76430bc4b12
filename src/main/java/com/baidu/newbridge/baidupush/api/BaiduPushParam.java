/*
 * Registration body: one param object carrying the app, OS, vendor, version and push identifiers
 * of the device.
 */
package com.baidu.newbridge.baidupush.api;

import com.baidu.newbridge.utils.KeepAttr;

public class BaiduPushParam implements KeepAttr {
    public PushParam param;

    public static class PushParam implements KeepAttr {
        public String appName;
        public String osType;
        public String userId;
        /**
         * Filled with a vendor name, not an OS version.
         */
        public String osVersion;
        public String appVersion;
        public String channelId;
        public String agentPackage;
        public String cuId;
        public String imLoginId;
    }
}
