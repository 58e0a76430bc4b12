// Plain stand-in for the mini-app engine's SwanAppGuideDialogChecker (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.guide;

public class SwanAppGuideDialogChecker {
    public SwanAppGuideDialogChecker() {
    }
}
