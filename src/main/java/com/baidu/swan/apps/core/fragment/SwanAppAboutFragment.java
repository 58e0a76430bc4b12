package com.baidu.swan.apps.core.fragment;

public class SwanAppAboutFragment {
    public SwanAppAboutFragment() {
    }
}
