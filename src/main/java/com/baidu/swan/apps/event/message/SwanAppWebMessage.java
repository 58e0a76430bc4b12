package com.baidu.swan.apps.event.message;

public class SwanAppWebMessage {
    public static SwanAppNativeMessage.mData mData;
    public boolean needEncode;

    public SwanAppWebMessage() {
    }
}
