package com.baidu.swan.apps.event.message;

public class SwanAppNativeMessage {
    public SwanAppWebMessage.mData mData;
    public String webViewId;

    public SwanAppNativeMessage() {
    }
}
