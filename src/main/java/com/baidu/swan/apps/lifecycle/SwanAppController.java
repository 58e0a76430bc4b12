package com.baidu.swan.apps.lifecycle;

import com.baidu.swan.apps.embed.page.ISwanPageManager;

public class SwanAppController {
    public SwanAppController() {
    }

    public static SwanAppController getInstance() {
        return null;
    }

    public static void release() {
    }

    public ISwanPageManager getPageManager() {
        return null;
    }
}
