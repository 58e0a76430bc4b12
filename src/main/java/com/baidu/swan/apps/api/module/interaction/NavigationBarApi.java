package com.baidu.swan.apps.api.module.interaction;

public class NavigationBarApi {
    public NavigationBarApi() {
    }
}
