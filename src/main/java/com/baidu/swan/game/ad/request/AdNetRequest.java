package com.baidu.swan.game.ad.request;

public class AdNetRequest {
    public AdNetRequest() {
    }
}
