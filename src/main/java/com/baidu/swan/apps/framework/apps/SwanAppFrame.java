package com.baidu.swan.apps.framework.apps;

import com.baidu.swan.apps.framework.ISwanFrameContainer;

public class SwanAppFrame {
    public SwanAppFrame() {
    }

    public SwanAppFrame(ISwanFrameContainer iSwanFrameContainer, String text) {
    }
}
