/*
 * Picks the frame implementation from the app's frame type. It creates an app frame directly for
 * type 0 and asks the game runtime's core manager for type 1.
 */
package com.baidu.swan.apps.framework;

import com.baidu.swan.apps.framework.apps.SwanAppFrame;
import com.baidu.swan.apps.ioc.SwanGameRuntime;
import com.baidu.swan.apps.runtime.SwanApp;

/**
 * Swan App Frame Factory
 */
public class SwanAppFrameFactory {

    public static SwanActivityFrame createFrame(ISwanFrameContainer container, SwanApp app) {
        // A null app, an unavailable app and an unknown frame type all yield null, so callers must
        // check the result.
        if (app == null || !app.available()) {
            return null;
        }
        SwanActivityFrame frame = null;
        // 0: swan app, 1: swan game
        switch (app.getFrameType()) {
            case 0:
                frame = new SwanAppFrame(container, app.id);
                break;
            case 1:
                frame = SwanGameRuntime.getCoreManager().createGameFrame(container, app.id);
                break;
            default:
                break;
        }
        return frame;

    }
}
