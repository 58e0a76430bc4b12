package com.baidu.swan.apps.core.fragment;

import com.baidu.swan.apps.embed.page.PageContainerType;

public class SwanAppRunningInfoFragment {
    public SwanAppRunningInfoFragment() {
    }

    public static SwanAppBaseFragment newInstance(PageContainerType pageContainerType) {
        return null;
    }
}
