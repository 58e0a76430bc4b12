package com.baidu.swan.game.ad.utils;

public class AdBase64 {
    public AdBase64() {
    }

    public String encode(String text) {
        return null;
    }
}
