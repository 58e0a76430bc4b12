package com.baidu.swan.apps.launch.error;

public class LaunchError {
    public LaunchError() {
    }
}
