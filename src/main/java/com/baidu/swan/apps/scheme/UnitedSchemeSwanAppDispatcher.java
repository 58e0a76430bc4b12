package com.baidu.swan.apps.scheme;

public class UnitedSchemeSwanAppDispatcher {
    public UnitedSchemeSwanAppDispatcher() {
    }

    public void a(Object obj) {
    }
}
