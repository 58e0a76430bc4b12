// Plain stand-in for the mini-app engine's SwanAppStateManager (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.runtime;

public class SwanAppStateManager {
    public SwanAppStateManager() {
    }

    public void onAppDestroyed(String text) {
    }
}
