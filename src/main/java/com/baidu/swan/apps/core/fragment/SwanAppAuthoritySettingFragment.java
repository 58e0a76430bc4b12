package com.baidu.swan.apps.core.fragment;

public class SwanAppAuthoritySettingFragment {
    public SwanAppAuthoritySettingFragment() {
    }
}
