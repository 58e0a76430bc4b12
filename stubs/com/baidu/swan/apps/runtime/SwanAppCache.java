// Plain stand-in for the mini-app engine's SwanAppCache (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.runtime;

public class SwanAppCache {
    public SwanAppCache() {
    }

    public void clear() {
    }
}
