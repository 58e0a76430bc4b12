package com.baidu.swan.apps.core.fragment;

public class SwanAppBaseFragment {
    public SwanAppBaseFragment() {
    }
}
