// Plain stand-in for the mini-app engine's SwanAppV8DaemonManager (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.core.localdebug;

public class SwanAppV8DaemonManager {
    public SwanAppV8DaemonManager() {
    }
}
