package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppSettingsPageExt;

public class DefaultSwanAppSettingsPageExt implements ISwanAppSettingsPageExt {
    public DefaultSwanAppSettingsPageExt() {
    }

    public void initSettingsPage() {
    }
}
