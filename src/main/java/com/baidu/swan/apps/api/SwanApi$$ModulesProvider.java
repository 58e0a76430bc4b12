package com.baidu.swan.apps.api;

public class SwanApi$$ModulesProvider {
    public SwanApi$$ModulesProvider() {
    }
}
