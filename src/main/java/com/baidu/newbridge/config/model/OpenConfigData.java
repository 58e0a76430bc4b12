/*
 * Carries one server-configured link to MarketOpenUtils.openByConfig, which reads all three
 * fields.
 */
package com.baidu.newbridge.config.model;

/**
 * How to open a configured link: the url, the open type the server set and whether the user
 * must be logged in.
 */
public class OpenConfigData {
    /**
     * MarketOpenUtils compares this only with OPEN_TYPE_BROWSER, so any other value, including the
     * default 0, lets web links open in the in-app web page.
     */
    private int openType;
    private String url;
    private boolean needLogin;

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }
}
