package com.baidu.swan.apps.core.fragment;

public class SwanAppPluginFunPageFragment {
    public SwanAppPluginFunPageFragment() {
    }
}
