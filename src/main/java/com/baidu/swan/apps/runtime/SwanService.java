package com.baidu.swan.apps.runtime;

public class SwanService {
    public SwanService() {
    }
}
