package com.baidu.swan.apps.core.fragment;

public class SwanAppRunningInfoFragment {
    public SwanAppRunningInfoFragment() {
    }
}
