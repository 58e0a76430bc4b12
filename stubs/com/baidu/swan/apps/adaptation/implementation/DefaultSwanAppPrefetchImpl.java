// Plain stand-in for the mini-app engine's DefaultSwanAppPrefetchImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import android.content.Context;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPrefetch;
import com.baidu.swan.apps.core.prefetch.image.cache.CacheProvider;
import java.io.File;
import org.json.JSONArray;

public class DefaultSwanAppPrefetchImpl implements ISwanAppPrefetch {
    public DefaultSwanAppPrefetchImpl() {
    }

    public void cancelPrefetch(JSONArray jSONArray) {
    }

    public CacheProvider createImageCache(Context context, File file, long value) {
        return null;
    }

    public void prefetchResources(JSONArray jSONArray) {
    }
}
