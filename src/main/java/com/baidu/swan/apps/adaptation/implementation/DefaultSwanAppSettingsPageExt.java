package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppSettingsPageExt {
    public DefaultSwanAppSettingsPageExt() {
    }
}
