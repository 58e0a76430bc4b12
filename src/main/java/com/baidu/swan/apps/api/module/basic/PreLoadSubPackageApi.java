package com.baidu.swan.apps.api.module.basic;

public class PreLoadSubPackageApi {
    public PreLoadSubPackageApi() {
    }
}
