package com.baidu.swan.apps.event.message;

public class SwanAppNativeMessage {
    public static SwanAppNativeMessage.mData mData;
    public String webViewId;

    public SwanAppNativeMessage() {
    }
}
