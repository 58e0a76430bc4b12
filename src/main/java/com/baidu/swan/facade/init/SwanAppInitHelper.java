package com.baidu.swan.facade.init;

public class SwanAppInitHelper {
    public SwanAppInitHelper() {
    }
}
