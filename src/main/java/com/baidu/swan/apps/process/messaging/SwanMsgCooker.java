package com.baidu.swan.apps.process.messaging;

import android.os.Bundle;

public class SwanMsgCooker {
    public SwanMsgCooker() {
    }

    public SwanMsgCooker(int value) {
    }

    public SwanMsgCooker(int value, Bundle bundle) {
    }

    // TODO-I14 unknown: ["arg:?"] com/baidu/swan/apps/view/SwanAppHalfScreenView.java:784
    public Object cook() {
        return null;
    }
}
