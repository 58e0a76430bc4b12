package com.baidu.swan.apps.event.message;

public class SwanAppNativeMessage {
    public static String mData;
    public String webViewId;

    public SwanAppNativeMessage() {
    }
}
