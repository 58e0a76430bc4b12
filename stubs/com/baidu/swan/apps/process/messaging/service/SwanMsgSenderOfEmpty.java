// Plain stand-in for the mini-app engine's SwanMsgSenderOfEmpty (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.process.messaging.service;

import com.baidu.swan.apps.process.messaging.SwanAppMessenger;

public class SwanMsgSenderOfEmpty extends SwanAppMessenger.Sender {
    public SwanMsgSenderOfEmpty() {
    }
}
