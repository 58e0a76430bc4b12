package com.baidu.swan.apps.process.messaging;

public class SwanMsgCooker {
    public SwanMsgCooker() {
    }
}
