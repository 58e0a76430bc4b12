package com.baidu.swan.apps.adaptation.implementation;

public class DefaultExceptionUploadManager {
    public DefaultExceptionUploadManager() {
    }
}
