// Plain stand-in for the mini-app engine's SwanAppSetting (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.setting;

public class SwanAppSetting {
    public SwanAppSetting() {
    }

    public void release() {
    }
}
