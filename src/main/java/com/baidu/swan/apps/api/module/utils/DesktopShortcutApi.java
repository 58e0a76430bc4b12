package com.baidu.swan.apps.api.module.utils;

public class DesktopShortcutApi {
    public DesktopShortcutApi() {
    }
}
