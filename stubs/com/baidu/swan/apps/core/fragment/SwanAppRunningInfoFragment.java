// Plain stand-in for the mini-app engine's SwanAppRunningInfoFragment (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.core.fragment;

import com.baidu.swan.apps.embed.page.PageContainerType;

public class SwanAppRunningInfoFragment {
    public SwanAppRunningInfoFragment() {
    }

    public static SwanAppBaseFragment newInstance(PageContainerType pageContainerType) {
        return null;
    }
}
