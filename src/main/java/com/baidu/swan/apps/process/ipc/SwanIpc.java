package com.baidu.swan.apps.process.ipc;

import com.baidu.swan.apps.runtime.Swan;

public class SwanIpc {
    public SwanIpc() {
    }

    public SwanIpc(Swan swan) {
    }
}
