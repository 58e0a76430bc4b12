package com.baidu.swan.apps.runtime;

public class SwanAppStateManager {
    public SwanAppStateManager() {
    }

    public void onAppDestroyed(String text) {
    }
}
