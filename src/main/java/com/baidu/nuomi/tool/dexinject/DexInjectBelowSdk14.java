/*
 * Merges an extra dex into the app's PathClassLoader below API 14, where the loader keeps mPaths,
 * mFiles, mZips and mDexs arrays rather than a pathList. A DexClassLoader over the new file loads
 * the entry class. Each of its matching private fields is then read by reflection and combined
 * into the app loader's field.
 */
package com.baidu.nuomi.tool.dexinject;

import android.util.Log;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

/**
 * 类<code>DexInjectBelowSdk14</code> sdk<14
 */
public final class DexInjectBelowSdk14 extends DexInjectBase {

    @Override
    public final void injectDex(final String dexPath, final String outputDir, String entryClassName)
            throws DexInjectException {
        try {
            Log.d("DexInject_BelowSdkVer14", "BelowSdkVer14 inject dex start...");
            PathClassLoader classLoader = (PathClassLoader) getClass().getClassLoader();
            DexClassLoader dexLoader = new DexClassLoader(dexPath, outputDir, null, classLoader);
            // Loading the entry class first makes a missing class or an unreadable dex fail before
            // any field of the app loader is changed.
            dexLoader.loadClass(entryClassName);

            // 给mPaths赋新值
            Object pathClassLoaderPaths = getField(classLoader, PathClassLoader.class, "mPaths");
            Object dexLoaderPaths = getField(dexLoader, DexClassLoader.class, "mRawDexPath");
            // The dex loader's path goes after the existing paths, whereas the file, zip and dex
            // arrays below put its entries ahead of the app's own.
            Object combine = appendElement(pathClassLoaderPaths, dexLoaderPaths);
            setField(classLoader, PathClassLoader.class, "mPaths", combine);

            // 给mFiles赋新值
            Object dexLoaderFiles = getField(dexLoader, DexClassLoader.class, "mFiles");
            Object pathClassLoaderFiles = getField(classLoader, PathClassLoader.class, "mFiles");
            Object combine2 = concatArrays(dexLoaderFiles, pathClassLoaderFiles);
            // Each setField runs as soon as its array is built, so a failure at a later field
            // leaves the earlier ones already replaced.
            setField(classLoader, PathClassLoader.class, "mFiles", combine2);

            // 给mZips赋新值
            Object dexLoaderMZips = getField(dexLoader, DexClassLoader.class, "mZips");
            Object pathClassLoaderMZips = getField(classLoader, PathClassLoader.class, "mZips");
            Object combine3 = concatArrays(dexLoaderMZips, pathClassLoaderMZips);
            setField(classLoader, PathClassLoader.class, "mZips", combine3);

            // 给mDexs赋新值
            Object dexLoaderMDexs = getField(dexLoader, DexClassLoader.class, "mDexs");
            Object pathClassLoaderMDexs = getField(classLoader, PathClassLoader.class, "mDexs");
            Object combine4 = concatArrays(dexLoaderMDexs, pathClassLoaderMDexs);
            setField(classLoader, PathClassLoader.class, "mDexs", combine4);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new DexInjectException(e);
        }
    }
}
