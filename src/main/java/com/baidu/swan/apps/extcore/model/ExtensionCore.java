package com.baidu.swan.apps.extcore.model;

public class ExtensionCore {
    public ExtensionCore() {
    }
}
