package com.baidu.swan.apps.event.message;

public class SwanAppWebMessage extends SwanAppBaseMessage {
    public String mData;
    public boolean needEncode;

    public SwanAppWebMessage() {
    }
}
