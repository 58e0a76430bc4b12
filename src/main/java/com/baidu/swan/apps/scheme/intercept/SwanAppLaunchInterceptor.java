package com.baidu.swan.apps.scheme.intercept;

public class SwanAppLaunchInterceptor {
    public SwanAppLaunchInterceptor() {
    }
}
