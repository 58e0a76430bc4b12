// Plain stand-in for the mini-app engine's DefaultSwanAppSettingsPageExt (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppSettingsPageExt;

public class DefaultSwanAppSettingsPageExt implements ISwanAppSettingsPageExt {
    public DefaultSwanAppSettingsPageExt() {
    }

    public void initSettingsPage() {
    }
}
