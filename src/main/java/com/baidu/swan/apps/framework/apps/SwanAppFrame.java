package com.baidu.swan.apps.framework.apps;

import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.framework.SwanActivityFrame;

public class SwanAppFrame extends SwanActivityFrame {
    public SwanAppFrame() {
    }

    public SwanAppFrame(ISwanFrameContainer iSwanFrameContainer, String text) {
    }
}
