package com.baidu.swan.apps.core.fragment;

import com.baidu.swan.apps.embed.page.PageContainerType;

public class SwanAppSettingsFragment {
    public SwanAppSettingsFragment() {
    }

    public static SwanAppBaseFragment newInstance(PageContainerType pageContainerType) {
        return null;
    }
}
