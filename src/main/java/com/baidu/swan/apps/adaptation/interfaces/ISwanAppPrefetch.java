package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;

import com.baidu.swan.apps.core.prefetch.image.cache.CacheProvider;

import java.io.File;

import org.json.JSONArray;

/**
 * Host hook for prefetching resources and building the image cache; createImageCache bounds that
 * cache by maxCacheSizeInBytes.
 */
public interface ISwanAppPrefetch {

    /**
     * 进行资源预下载
     *
     * @param resources 待下载的资源
     */
    void prefetchResources(JSONArray resources);

    /***
     * 取消预取预下载任务
     *
     * @param prefetchTaskIds 待取消的预取预下载id
     */
    void cancelPrefetch(JSONArray prefetchTaskIds);

    /**
     * create image cache
     *
     * @param androidContext context
     * @param cacheDir       cache dir
     * @param maxCacheSizeInBytes
     * @return 图片缓存
     */
    CacheProvider createImageCache(Context androidContext, File cacheDir, long maxCacheSizeInBytes);

}
