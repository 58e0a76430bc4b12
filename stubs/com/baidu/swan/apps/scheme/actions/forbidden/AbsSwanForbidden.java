// Plain stand-in for the mini-app engine's AbsSwanForbidden (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.scheme.actions.forbidden;

public class AbsSwanForbidden {
    public AbsSwanForbidden() {
    }

    public void init() {
    }
}
