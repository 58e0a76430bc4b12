package com.baidu.swan.apps.framework.apps;

import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.runtime.SwanApp;

public class SwanAppFrame {
    public SwanAppFrame() {
    }

    public SwanAppFrame(ISwanFrameContainer iSwanFrameContainer, SwanApp.id string*/) {
    }
}
