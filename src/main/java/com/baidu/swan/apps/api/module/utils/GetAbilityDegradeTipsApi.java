package com.baidu.swan.apps.api.module.utils;

public class GetAbilityDegradeTipsApi {
    public GetAbilityDegradeTipsApi() {
    }
}
