/*
 * reportUbcEvent discards each event id, so no UBC statistics are recorded for games.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameUBCManager;

/**
 * 游戏 UBC 管理空实现
 */
public class DefaultSwanGameUBCManagerImpl implements ISwanGameUBCManager {
    @Override
    public void reportUbcEvent(String eventId) {

    }
}
