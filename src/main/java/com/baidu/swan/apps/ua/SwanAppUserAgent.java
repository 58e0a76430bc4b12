package com.baidu.swan.apps.ua;

public class SwanAppUserAgent {
    public SwanAppUserAgent() {
    }
}
