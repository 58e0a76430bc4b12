// Plain stand-in for the mini-app engine's SwanAppPlayerManager (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.media;

import com.baidu.swan.apps.ioc.impl.DefaultAdVideoPlayerImpl;

public class SwanAppPlayerManager {
    public SwanAppPlayerManager() {
    }

    public static void register(DefaultAdVideoPlayerImpl defaultAdVideoPlayerImpl) {
    }

    public static void unregister(DefaultAdVideoPlayerImpl defaultAdVideoPlayerImpl) {
    }
}
