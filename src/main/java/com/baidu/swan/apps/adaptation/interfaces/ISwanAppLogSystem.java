/*
 * Exposes a single flush call that takes one boolean flag.
 */
package com.baidu.swan.apps.adaptation.interfaces;

public interface ISwanAppLogSystem {
    void flush(boolean flag);
}
