package com.baidu.swan.apps.process.ipc;

public class SwanIpc {
    public SwanIpc() {
    }
}
