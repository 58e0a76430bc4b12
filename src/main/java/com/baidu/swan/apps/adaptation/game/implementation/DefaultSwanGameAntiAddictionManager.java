package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameAntiAddictionManager;

public class DefaultSwanGameAntiAddictionManager implements ISwanGameAntiAddictionManager {
    public DefaultSwanGameAntiAddictionManager() {
    }
}
