/*
 * Pluggable download hook that fetches a URL and reports the outcome through the given listener.
 */
package com.baidu.crm.splash.utils;

public interface SplashFileDownload {
    void download(String url, OnSplashResLoadListener downloadHelper);
}
