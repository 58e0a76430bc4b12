package com.baidu.swan.api.impl;

public class DefaultHostLifecycle {
    public DefaultHostLifecycle() {
    }
}
