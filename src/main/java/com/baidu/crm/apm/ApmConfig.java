/*
 * Holds one process-wide IApmConfig that the host app sets; the two getters fall back to app type
 * 0 and an empty user id until it is set.
 */
package com.baidu.crm.apm;

public class ApmConfig {
    protected static IApmConfig apmConfig;

    public static void setConfig(IApmConfig config) {
        apmConfig = config;
    }

    protected static int getAppType() {
        if (apmConfig != null) {
            return apmConfig.getAppType();
        }
        return 0;
    }

    protected static String getUserId() {
        if (apmConfig != null) {
            return apmConfig.getUserId();
        }
        return "";
    }
}
