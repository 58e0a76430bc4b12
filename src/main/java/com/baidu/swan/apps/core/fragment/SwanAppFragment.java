package com.baidu.swan.apps.core.fragment;

public class SwanAppFragment {
    public SwanAppFragment() {
    }
}
