// Plain stand-in for the mini-app engine's DefaultSwanGameAntiAddictionManager (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameAntiAddictionManager;

public class DefaultSwanGameAntiAddictionManager implements ISwanGameAntiAddictionManager {
    public DefaultSwanGameAntiAddictionManager() {
    }
}
