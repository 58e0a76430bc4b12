// Plain stand-in for the mini-app engine's ISwanAppAdDownload (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;
import com.baidu.swan.game.ad.downloader.interfaces.IDownloadCallback;
import com.baidu.swan.game.ad.downloader.model.DownloadParams;
import org.json.JSONObject;

public interface ISwanAppAdDownload {
    boolean download(Context context, JSONObject jSONObject, DownloadParams.SwanAppDownloadType swanAppDownloadType, IDownloadCallback iDownloadCallback);

    void handleDownload(Context context, Object obj, Object obj2, Object obj3);

    public class DefaultSwanAppAdDownloadImpl implements ISwanAppAdDownload {
        public DefaultSwanAppAdDownloadImpl() {
        }

        public boolean download(Context context, JSONObject jSONObject, DownloadParams.SwanAppDownloadType swanAppDownloadType, IDownloadCallback iDownloadCallback) {
            return false;
        }

        public void handleDownload(Context context, Object obj, Object obj2, Object obj3) {
        }
    }
}
