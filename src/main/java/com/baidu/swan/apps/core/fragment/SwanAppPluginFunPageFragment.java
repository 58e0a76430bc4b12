package com.baidu.swan.apps.core.fragment;

import com.baidu.swan.apps.embed.page.PageContainerType;
import com.baidu.swan.apps.model.SwanAppPageParam;

public class SwanAppPluginFunPageFragment {
    public SwanAppPluginFunPageFragment() {
    }

    public static SwanAppBaseFragment newInstance(PageContainerType.EMBED eMBED, SwanAppPageParam.mBaseUrl mBaseUrl, SwanAppPageParam.mParams mParams) {
        return null;
    }
}
