// Plain stand-in for the mini-app engine's CacheProvider (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.core.prefetch.image.cache;

public class CacheProvider {
    public CacheProvider() {
    }
}
