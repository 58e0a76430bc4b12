// Plain stand-in for the mini-app engine's DefaultExceptionUploadManager (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.upload.IExceptionUploadManager;

public class DefaultExceptionUploadManager implements IExceptionUploadManager {
    public DefaultExceptionUploadManager() {
    }
}
