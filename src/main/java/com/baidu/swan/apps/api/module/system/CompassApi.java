package com.baidu.swan.apps.api.module.system;

public class CompassApi {
    public CompassApi() {
    }
}
