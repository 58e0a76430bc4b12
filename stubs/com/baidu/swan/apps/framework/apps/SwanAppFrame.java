// Plain stand-in for the mini-app engine's SwanAppFrame (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.framework.apps;

import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.framework.SwanActivityFrame;

/**
 * The frame of a mini app (frame type 0).
 */
public class SwanAppFrame extends SwanActivityFrame {

    public SwanAppFrame(ISwanFrameContainer container, String appId) {
        super(container, appId);
    }

    @Override
    public int getFrameType() {
        return 0;
    }
}
