package com.baidu.swan.apps.api.module.system;

public class GetDeviceProfileApi {
    public GetDeviceProfileApi() {
    }
}
