package com.baidu.swan.network.request;

public class OptionsRequest {
    public OptionsRequest() {
    }
}
