/*
 * Storage stub for games: init, trim, clear and release have no effect, and getPurger,
 * getStoragePath and getStorageValue return null whatever app id or path is passed, so nothing is
 * stored or freed.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameStorageManager;
import com.baidu.swan.apps.env.IPurger;

/**
 * Swan game 存储空间相关实现
 */
public class DefaultSwanGameStorageManager implements ISwanGameStorageManager {
    @Override
    public void clearStorage() {

    }

    @Override
    public void trimStorage() {

    }

    @Override
    public void initStorage() {

    }

    @Override
    public IPurger getPurger() {
        return null;
    }

    @Override
    public void releaseStorage() {

    }

    @Override
    public String getStoragePath(String appId) {
        return null;
    }

    @Override
    public String getStorageValue(String path) {
        return null;
    }
}
