// Plain stand-in for the mini-app engine's DefaultSwanOpenAppConfig (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import android.content.Context;
import android.content.Intent;
import com.baidu.swan.apps.adaptation.interfaces.ISwanOpenAppConfig;

public class DefaultSwanOpenAppConfig implements ISwanOpenAppConfig {
    public DefaultSwanOpenAppConfig() {
    }

    public boolean isOpenAppAllowed() {
        return false;
    }

    public boolean openExternalApp(Context context, Intent intent, String text, String text2, String text3) {
        return false;
    }

    public boolean shouldConfirmOpenApp() {
        return false;
    }
}
