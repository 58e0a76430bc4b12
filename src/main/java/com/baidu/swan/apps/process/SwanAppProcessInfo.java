package com.baidu.swan.apps.process;

public class SwanAppProcessInfo {
    public boolean isServiceProcess;
    public boolean isSwanAppProcess;

    public SwanAppProcessInfo() {
    }

    public static SwanAppProcessInfo current() {
        return null;
    }
}
