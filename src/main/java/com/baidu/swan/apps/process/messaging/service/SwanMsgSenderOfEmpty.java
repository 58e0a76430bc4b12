package com.baidu.swan.apps.process.messaging.service;

public class SwanMsgSenderOfEmpty {
    public SwanMsgSenderOfEmpty() {
    }
}
