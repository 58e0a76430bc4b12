// Plain stand-in for the mini-app engine's SwanAppSettingsFragment (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.core.fragment;

import com.baidu.swan.apps.embed.page.PageContainerType;

public class SwanAppSettingsFragment {
    public SwanAppSettingsFragment() {
    }

    public static SwanAppBaseFragment newInstance(PageContainerType pageContainerType) {
        return null;
    }
}
