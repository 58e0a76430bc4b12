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
