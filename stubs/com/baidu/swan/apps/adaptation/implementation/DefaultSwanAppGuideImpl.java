// Plain stand-in for the mini-app engine's DefaultSwanAppGuideImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import android.app.Activity;
import android.content.Context;
import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppGuide;
import com.baidu.swan.apps.guide.SwanAppGuideDialogChecker;
import com.baidu.swan.apps.guide.SwanAppGuideDialogManager;
import com.baidu.swan.apps.runtime.SwanApp;

public class DefaultSwanAppGuideImpl implements ISwanAppGuide {
    public DefaultSwanAppGuideImpl() {
    }

    public void dismissGuideDialog(Context context) {
    }

    public String getGuideText(Context context) {
        return null;
    }

    public void handleGuideCallback(CallbackHandler callbackHandler) {
    }

    public boolean isGuideNeeded(Activity activity) {
        return false;
    }

    public void onAppStart(SwanApp swanApp) {
    }

    public void onAppStop(SwanApp swanApp) {
    }

    public void recordGuideEvent(String text) {
    }

    public void showGuideDialog(Activity activity, String text, String text2, SwanAppGuideDialogChecker swanAppGuideDialogChecker, SwanAppGuideDialogManager.OnGuideDialogCloseListener onGuideDialogCloseListener) {
    }
}
