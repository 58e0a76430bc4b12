// Plain stand-in for the mini-app engine's DefaultSwanAppLogManager (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import android.content.Context;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLogManager;

public class DefaultSwanAppLogManager implements ISwanAppLogManager {
    public DefaultSwanAppLogManager() {
    }

    public void initLogManager(Context context) {
    }
}
