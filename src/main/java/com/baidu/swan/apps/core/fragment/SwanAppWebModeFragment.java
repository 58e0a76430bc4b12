package com.baidu.swan.apps.core.fragment;

public class SwanAppWebModeFragment {
    public SwanAppWebModeFragment() {
    }
}
