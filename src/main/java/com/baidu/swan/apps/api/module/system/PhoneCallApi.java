package com.baidu.swan.apps.api.module.system;

public class PhoneCallApi {
    public PhoneCallApi() {
    }
}
