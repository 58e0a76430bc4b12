// Plain stand-in for the mini-app engine's SwanAppWebViewFragment (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.core.fragment;

import com.baidu.swan.apps.embed.page.PageContainerType;
import com.baidu.swan.apps.model.SwanAppPageParam;

public class SwanAppWebViewFragment {
    public SwanAppWebViewFragment() {
    }

    public static SwanAppBaseFragment newInstance(PageContainerType pageContainerType, SwanAppPageParam swanAppPageParam, String text) {
        return null;
    }
}
