package com.baidu.swan.apps.core.prefetch.image.cache;

public class CacheProvider {
    public CacheProvider() {
    }
}
