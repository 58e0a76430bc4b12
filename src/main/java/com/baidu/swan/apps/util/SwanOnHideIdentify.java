package com.baidu.swan.apps.util;

public class SwanOnHideIdentify {
    public SwanOnHideIdentify() {
    }
}
