/*
 * Holds one lazily created, process-wide set of HTTP settings (an enabled flag, a base URL and a
 * backup URL) that callers can only read.
 */
package com.baidu.tuan.core.dataservice;

public class HttpServiceConfig {
    private static HttpServiceConfig instance = null;

    private boolean enabled = false;

    private String baseUrl = null;

    private String backupUrl = null;

    public static HttpServiceConfig getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (HttpServiceConfig.class) {
                if (instance == null) {
                    instance = new HttpServiceConfig();
                }
            }
        }
        return instance;
    }

    private HttpServiceConfig() {

    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBackupUrl() {
        return backupUrl;
    }
}
