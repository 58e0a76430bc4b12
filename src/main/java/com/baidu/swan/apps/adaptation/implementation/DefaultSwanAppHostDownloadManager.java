package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppHostDownloadManager {
    public DefaultSwanAppHostDownloadManager() {
    }
}
