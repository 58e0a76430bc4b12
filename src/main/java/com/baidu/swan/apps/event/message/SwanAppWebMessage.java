package com.baidu.swan.apps.event.message;

public class SwanAppWebMessage {
    public String mData;
    public boolean needEncode;

    public SwanAppWebMessage() {
    }
}
