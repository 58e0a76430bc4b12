package com.baidu.swan.game.ad.jsbridge;

public class BaseHtmlBridgeHandler {
    public BaseHtmlBridgeHandler() {
    }
}
