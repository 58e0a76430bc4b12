// Plain stand-in for the mini-app engine's SwanAppAuthoritySettingFragment (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.core.fragment;

import com.baidu.swan.apps.embed.page.PageContainerType;

public class SwanAppAuthoritySettingFragment {
    public SwanAppAuthoritySettingFragment() {
    }

    public static SwanAppBaseFragment newInstance(PageContainerType pageContainerType) {
        return null;
    }
}
