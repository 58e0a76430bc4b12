// Plain stand-in for the mini-app engine's SwanIpc (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.process.ipc;

import com.baidu.swan.apps.runtime.Swan;

public class SwanIpc {
    public SwanIpc() {
    }

    public SwanIpc(Swan swan) {
    }
}
