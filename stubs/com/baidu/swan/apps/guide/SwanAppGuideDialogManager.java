// Plain stand-in for the mini-app engine's SwanAppGuideDialogManager (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.guide;

public class SwanAppGuideDialogManager {
    public SwanAppGuideDialogManager() {
    }

    public interface OnGuideDialogCloseListener {
    }
}
