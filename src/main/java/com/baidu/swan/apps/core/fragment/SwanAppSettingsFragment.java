package com.baidu.swan.apps.core.fragment;

public class SwanAppSettingsFragment {
    public SwanAppSettingsFragment() {
    }
}
