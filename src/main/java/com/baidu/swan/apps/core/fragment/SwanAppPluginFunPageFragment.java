package com.baidu.swan.apps.core.fragment;

import com.baidu.swan.apps.embed.page.PageContainerType;

public class SwanAppPluginFunPageFragment {
    public SwanAppPluginFunPageFragment() {
    }

    public static SwanAppBaseFragment newInstance(PageContainerType pageContainerType, Object obj, Object obj2) {
        return null;
    }
}
