package com.baidu.swan.apps.model;

public class SwanAppPageParam {
    public SwanAppPageParam() {
    }
}
