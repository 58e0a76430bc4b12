package com.baidu.swan.apps.screenshot;

public class HideCaptureScreenShareDialogApi {
    public HideCaptureScreenShareDialogApi() {
    }
}
