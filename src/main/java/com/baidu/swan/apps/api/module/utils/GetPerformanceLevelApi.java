package com.baidu.swan.apps.api.module.utils;

public class GetPerformanceLevelApi {
    public GetPerformanceLevelApi() {
    }
}
