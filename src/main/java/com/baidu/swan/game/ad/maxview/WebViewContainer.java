package com.baidu.swan.game.ad.maxview;

public class WebViewContainer {
    public WebViewContainer() {
    }
}
