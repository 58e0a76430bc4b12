package com.baidu.swan.apps.scheme.actions.forbidden;

public class AbsSwanForbidden {
    public AbsSwanForbidden() {
    }

    public void init() {
    }
}
