package com.baidu.swan.apps.api.module.interaction;

public class TabBarApi {
    public TabBarApi() {
    }
}
