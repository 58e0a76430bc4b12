// Plain stand-in for the mini-app engine's SwanMsgCooker (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.process.messaging;

import android.os.Bundle;

public class SwanMsgCooker {
    public SwanMsgCooker() {
    }

    public SwanMsgCooker(int value) {
    }

    public SwanMsgCooker(int value, Bundle bundle) {
    }

    public Object cook() {
        return null;
    }
}
