package com.baidu.swan.bdprivate.api;

public class GetOpenBdussApi {
    public GetOpenBdussApi() {
    }
}
