// Plain stand-in for the mini-app engine's DefaultSwanAppHostDownloadManager (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import android.app.Activity;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppHostDownloadManager;
import com.baidu.swan.apps.api.module.file.IDownloadCallBack;
import org.json.JSONObject;

public class DefaultSwanAppHostDownloadManager implements ISwanAppHostDownloadManager {
    public DefaultSwanAppHostDownloadManager() {
    }

    public void clearDownloadCache() {
    }

    public void downloadFile(String text, IDownloadCallBack iDownloadCallBack) {
    }

    public void downloadFileWithActivity(Activity activity, String text, IDownloadCallBack iDownloadCallBack) {
    }

    public void downloadWithParams(String text, String text2, JSONObject jSONObject, IDownloadCallBack iDownloadCallBack) {
    }
}
