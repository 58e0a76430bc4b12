package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.upload.IExceptionUploadManager;

public class DefaultExceptionUploadManager implements IExceptionUploadManager {
    public DefaultExceptionUploadManager() {
    }
}
