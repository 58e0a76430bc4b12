// Plain stand-in for the mini-app engine's SwanCoreVersion (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.swancore.model;

public class SwanCoreVersion {
    public SwanCoreVersion() {
    }
}
