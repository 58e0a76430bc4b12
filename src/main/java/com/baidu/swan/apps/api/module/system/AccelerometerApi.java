package com.baidu.swan.apps.api.module.system;

public class AccelerometerApi {
    public AccelerometerApi() {
    }
}
