// Plain stand-in for the mini-app engine's BaseHtmlBridgeHandler (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.jsbridge;

public class BaseHtmlBridgeHandler {
    public BaseHtmlBridgeHandler() {
    }
}
