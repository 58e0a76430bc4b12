package com.baidu.swan.apps.core.fragment;

public class SwanAppWebViewFragment {
    public SwanAppWebViewFragment() {
    }
}
