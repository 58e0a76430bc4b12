// Plain stand-in for the mini-app engine's SwanAppMasterContainer (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.core.master;

public class SwanAppMasterContainer {
    public SwanAppMasterContainer() {
    }
}
