// Plain stand-in for the mini-app engine's SwanAppCores (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.extcore.cores;

public class SwanAppCores {
    public SwanAppCores() {
    }
}
