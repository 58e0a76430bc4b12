// Plain stand-in for the mini-app engine's AdNetRequest (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.request;

import android.content.Context;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.swan.game.ad.downloader.AdDownloadInfo;
import com.baidu.swan.game.ad.entity.AdLandingDownloadInfo;
import com.baidu.swan.game.ad.entity.AdResponseInfo;
import com.baidu.swan.game.ad.interfaces.IHttpRequest;
import org.json.JSONObject;

/**
 * Both constructors keep nothing, and every request or cancel call returns at once without
 * invoking the given ResponseCallback.
 */
public class AdNetRequest implements IHttpRequest {
    public AdNetRequest() {
    }

    public AdNetRequest(Context context) {
    }

    public void cancelAdRequest(String text) {
    }

    public void cancelLandingRequest(String text) {
    }

    public void requestAd(String text, ResponseCallback<AdResponseInfo> responseCallback) {
    }

    public void requestAdWithParams(String text, JSONObject jSONObject, ResponseCallback<AdResponseInfo> responseCallback) {
    }

    public void requestDownloadInfo(String text, ResponseCallback<AdDownloadInfo> responseCallback) {
    }

    public void requestLandingDownloadInfo(String text, JSONObject jSONObject, ResponseCallback<AdLandingDownloadInfo> responseCallback) {
    }
}
