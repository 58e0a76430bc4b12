/*
 * Merges an extra dex into the app's PathClassLoader on a runtime that has
 * dalvik.system.LexClassLoader, by rewriting the loader's private arrays through reflection. A
 * DexClassLoader first loads the entry class. A LexClassLoader is then built for a .lex file in
 * outDir. Its path, files, zips and dexes are folded into the PathClassLoader's mPaths, mFiles,
 * mZips and mLexs.
 */
package com.baidu.nuomi.tool.dexinject;

import android.util.Log;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;

public final class DexInjectAliyunOs extends DexInjectBase {
    @Override
    public final void injectDex(String dexPath, String outDir, String entryClassName)
            throws DexInjectException {
        Log.d("DexInject_AliyunOS", "AliyunOS inject dex start...");
        try {
            // 类加载器
            PathClassLoader classLoader = (PathClassLoader) getClass().getClassLoader();
            DexClassLoader dexLoader = new DexClassLoader(dexPath, outDir, null, classLoader);
            File file = new File(dexPath);

            // Each run of a dot followed by letters or digits becomes .lex. For example,
            // "patch.dex" gives outDir/patch.lex, and "a.b.jar" gives a.lex.lex.
            String lexFileName = outDir + File.separator + file.getName().replaceAll("\\.[a-zA-Z0-9]+", ".lex");
            dexLoader.loadClass(entryClassName);
            // If the runtime has no LexClassLoader, ClassNotFoundException is thrown here and
            // wrapped in DexInjectException before any field is changed.
            Class<?> lexClass = Class.forName("dalvik.system.LexClassLoader");
            Constructor<?> lexConstructor = lexClass.getConstructor(new Class[]{String.class, String.class,
                    String.class, ClassLoader.class});
            Object newInstance = lexConstructor.newInstance(new Object[]{lexFileName, outDir, null, classLoader});
            // 给mPaths赋新值
            Object pathClassLoaderPaths = getField(classLoader, PathClassLoader.class, "mPaths");
            Object lexPaths = getField(newInstance, lexClass, "mRawDexPath");
            // The raw lex path is appended after the existing paths, while the three arrays below
            // put the lex loader's entries first.
            Object combine = appendElement(pathClassLoaderPaths, lexPaths);
            // Fields are set one by one, so an exception in a later step leaves this and every
            // earlier assignment in place.
            setField(classLoader, PathClassLoader.class, "mPaths", combine);

            // 给mFiles赋新值
            Object lexFiles = getField(newInstance, lexClass, "mFiles");
            Object pathClassLoaderFiles = getField(classLoader, PathClassLoader.class, "mFiles");
            Object combine2 = concatArrays(lexFiles, pathClassLoaderFiles);
            setField(classLoader, PathClassLoader.class, "mFiles", combine2);

            // 给mZips赋新值
            Object lexMZips = getField(newInstance, lexClass, "mZips");
            Object pathClassLoaderMZips = getField(classLoader, PathClassLoader.class, "mZips");
            Object combine3 = concatArrays(lexMZips, pathClassLoaderMZips);
            setField(classLoader, PathClassLoader.class, "mZips", combine3);

            // 给mLexs赋新值
            Object lexMDexs = getField(newInstance, lexClass, "mDexs");
            Object pathClassLoaderMLexs = getField(classLoader, PathClassLoader.class, "mLexs");
            Object combine4 = concatArrays(lexMDexs, pathClassLoaderMLexs);
            setField(classLoader, PathClassLoader.class, "mLexs", combine4);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new DexInjectException(e);
        }
    }

}
