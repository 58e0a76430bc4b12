package com.baidu.swan.apps.api.module.system;

public class VolumeApi {
    public VolumeApi() {
    }
}
