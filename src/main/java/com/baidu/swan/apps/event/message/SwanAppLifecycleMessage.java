package com.baidu.swan.apps.event.message;

import java.util.HashMap;

public class SwanAppLifecycleMessage {
    public SwanAppLifecycleMessage() {
    }

    public SwanAppLifecycleMessage(HashMap<String,String> hashMap) {
    }
}
