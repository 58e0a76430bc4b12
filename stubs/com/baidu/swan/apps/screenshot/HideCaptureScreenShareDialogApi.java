// Plain stand-in for the mini-app engine's HideCaptureScreenShareDialogApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.screenshot;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class HideCaptureScreenShareDialogApi {
    public HideCaptureScreenShareDialogApi() {
    }

    public HideCaptureScreenShareDialogApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult Ar(String text) {
        return null;
    }
}
