package com.baidu.swan.apps.api.module.system;

public class DeviceInfoApi {
    public DeviceInfoApi() {
    }
}
