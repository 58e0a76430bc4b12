/*
 * Makes classes from an extra dex file loadable through the app's own class loader on API 14 and
 * above. It merges the new dex's path elements ahead of the existing ones in
 * BaseDexClassLoader.pathList.
 */
package com.baidu.nuomi.tool.dexinject;

import android.util.Log;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

/**
 * 类<code>DexInjectAboveSdk14</code> sdk>=14
 */
public final class DexInjectAboveSdk14 extends DexInjectBase {
    @Override
    public final void injectDex(final String dexPath, final String outDir, final String entryClassName)
            throws DexInjectException {
        try {
            Log.d("DexInject_AboveEqual14", "AboveAndEqualSdkVer14 inject dex start...");
            // The cast throws ClassCastException if the app loader is not a PathClassLoader. Like
            // any other error here, it is wrapped in DexInjectException.
            PathClassLoader classLoader = (PathClassLoader) getClass().getClassLoader();

            DexClassLoader dexLoader = new DexClassLoader(dexPath, outDir, null, classLoader);
            // Loading the entry class first means a missing class fails before pathList is
            // changed.
            dexLoader.loadClass(entryClassName);

            Object pathElement = getDexElements(getPathList(dexLoader));
            Object systemElement = getDexElements(getPathList(classLoader));
            // 把新dex的dexElements放在原有dexElements之前
            Object combine = concatArrays(pathElement, systemElement);
            Object list = getPathList(classLoader);
            // 给dexElements赋新值
            setField(list, list.getClass(), "dexElements", combine);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new DexInjectException(e);
        }
    }
}
