// Plain stand-in for the mini-app engine's SwanBaseExtensionCoreManager (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.extcore.base;

public class SwanBaseExtensionCoreManager {
    public SwanBaseExtensionCoreManager() {
    }
}
