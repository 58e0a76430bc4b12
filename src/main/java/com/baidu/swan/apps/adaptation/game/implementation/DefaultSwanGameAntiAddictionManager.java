package com.baidu.swan.apps.adaptation.game.implementation;

public class DefaultSwanGameAntiAddictionManager {
    public DefaultSwanGameAntiAddictionManager() {
    }
}
