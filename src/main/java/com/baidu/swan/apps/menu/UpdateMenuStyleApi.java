package com.baidu.swan.apps.menu;

public class UpdateMenuStyleApi {
    public UpdateMenuStyleApi() {
    }
}
