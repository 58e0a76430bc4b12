package com.baidu.swan.network.request;

public class ConnectRequest {
    public ConnectRequest() {
    }
}
