package com.baidu.swan.apps.model;

public class SwanAppParam {
    public SwanAppParam() {
    }
}
