/*
 * Serializable mock switch for one endpoint. MockManager keys these entries by url and stores them
 * in preferences as JSON through Gson; enabled decides whether that url is mocked.
 */
package com.baidu.newbridge.net.mock;

import java.io.Serializable;

public class MockConfig implements Serializable {

    private boolean enabled;  // 是否开启mock
    private String url; // mock地址
    private String moduleName; // mock名称

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
