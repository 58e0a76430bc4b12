// Plain stand-in for the mini-app engine's ExtensionCore (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.extcore.model;

public class ExtensionCore {
    public ExtensionCore() {
    }
}
