package com.baidu.swan.webcompat.ioc;

public final class R {
    private R() {
    }
}
