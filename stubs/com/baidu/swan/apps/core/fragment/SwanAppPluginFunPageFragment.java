// Plain stand-in for the mini-app engine's SwanAppPluginFunPageFragment (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.core.fragment;

import com.baidu.swan.apps.embed.page.PageContainerType;

public class SwanAppPluginFunPageFragment {
    public SwanAppPluginFunPageFragment() {
    }

    public static SwanAppBaseFragment newInstance(PageContainerType pageContainerType, Object obj, Object obj2) {
        return null;
    }
}
