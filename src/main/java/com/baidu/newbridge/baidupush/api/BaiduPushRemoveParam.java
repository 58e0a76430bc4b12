/*
 * Removal body: like registration but without osVersion or appVersion.
 */
package com.baidu.newbridge.baidupush.api;

import com.baidu.newbridge.utils.KeepAttr;

public class BaiduPushRemoveParam implements KeepAttr {
    public PushParam param;

    public static class PushParam implements KeepAttr {
        public String appName;
        public String osType;
        public String userId;
        public String channelId;
        public String agentPackage;
        public String cuId;
        /**
         * Set only by BaiduPushNewRequest; BaiduPushRequest leaves it null.
         */
        public String imLoginId;
    }
}
