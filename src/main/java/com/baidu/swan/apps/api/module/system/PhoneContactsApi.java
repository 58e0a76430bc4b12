package com.baidu.swan.apps.api.module.system;

public class PhoneContactsApi {
    public PhoneContactsApi() {
    }
}
