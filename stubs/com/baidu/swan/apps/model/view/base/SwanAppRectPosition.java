// Plain stand-in for the mini-app engine's SwanAppRectPosition (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.model.view.base;

public class SwanAppRectPosition {
    public SwanAppRectPosition() {
    }

    public static Object defaultPosition() {
        return null;
    }
}
