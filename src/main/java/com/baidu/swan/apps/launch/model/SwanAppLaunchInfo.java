package com.baidu.swan.apps.launch.model;

public class SwanAppLaunchInfo<T> {
    public SwanAppLaunchInfo() {
    }
}
