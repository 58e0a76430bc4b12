package com.baidu.swan.apps.core.fragment;

public class SwanFragmentPage {
    public SwanFragmentPage() {
    }

    public SwanFragmentPage(SwanAppBaseFragment swanAppBaseFragment) {
    }
}
