package com.baidu.swan.apps.event.message;

public class SwanAppWebMessage {
    public SwanAppNativeMessage.mData mData;
    public boolean needEncode;

    public SwanAppWebMessage() {
    }
}
