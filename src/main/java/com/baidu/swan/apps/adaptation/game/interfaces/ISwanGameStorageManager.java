/*
 * Contract for the storage lifecycle of init, trim, clear and release, plus a purger and path and
 * value lookups by string.
 */
package com.baidu.swan.apps.adaptation.game.interfaces;

import com.baidu.swan.apps.env.IPurger;

public interface ISwanGameStorageManager {

    void clearStorage();

    void trimStorage();

    void initStorage();

    IPurger getPurger();

    void releaseStorage();

    String getStoragePath(String params);

    String getStorageValue(String params);
}
