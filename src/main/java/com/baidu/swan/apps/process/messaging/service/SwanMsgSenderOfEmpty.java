package com.baidu.swan.apps.process.messaging.service;

import com.baidu.swan.apps.process.messaging.SwanAppMessenger;

public class SwanMsgSenderOfEmpty extends SwanAppMessenger.Sender {
    public SwanMsgSenderOfEmpty() {
    }
}
