/*
 * Chooses a dex loading strategy once, in the constructor, by checking which class loader classes
 * the system has. Every injectDex call then goes to that strategy under the instance's lock. Any
 * failure from the strategy reaches the caller as a single DexInjectException.
 */
package com.baidu.nuomi.tool.dexinject;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * <p/>
 * 使用方法：
 * <p/>
 * <code>DexInjectTool dexInjector = new DexInjectTool(context);</code>
 * <p/>
 * <code>dexInjector.injectDex(dexPath, outputDir, entryClassName);</code>
 */
public final class DexInjectTool {
    private Context context;
    private Method findClassMethod;
    private DexInjectStrategy injector;
    private boolean ready = false;

    public DexInjectTool(Context context) {
        this.context = context;
        try {
            // getDeclaredMethod finds ClassLoader's protected findClass, and setAccessible lets it
            // be called from outside; if the method is missing, only a stack trace is printed and
            // the field stays null.
            findClassMethod = ClassLoader.class.getDeclaredMethod("findClass", String.class);
            findClassMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // 判断当前操作系统
        try {
            // A later check below overwrites the choice made here.
            Class.forName("dalvik.system.LexClassLoader");
            injector = new DexInjectAliyunOs();
        } catch (ClassNotFoundException e) {
            // ignore
        }

        try {
            // If BaseDexClassLoader exists, DexInjectAboveSdk14 is chosen; if not,
            // DexInjectBelowSdk14 is, so this pair always leaves a strategy set.
            Class.forName("dalvik.system.BaseDexClassLoader");
            injector = new DexInjectAboveSdk14();
        } catch (ClassNotFoundException e) {
            injector = new DexInjectBelowSdk14();
        }

        ready = true;
    }

    /**
     * 加载dex文件
     *
     * @param dexPath        dex文件所在的路径
     * @param outputDir:     用于缓存优化后dex文件的文件夹路径
     * @param entryClassName : dex文件中要加载的入口类
     */
    public final synchronized void injectDex(String dexPath, String outputDir, String entryClassName)
            throws DexInjectException {
        // Synchronized so two injections cannot interleave reading and replacing the loader's
        // arrays.
        if (!ready) {
            return;
        }
        try {
            if (injector != null) {
                injector.injectDex(dexPath, outputDir, entryClassName);
            }
        } catch (Throwable e) {
            // Failures from the strategy, including its own DexInjectException, are wrapped again.
            throw new DexInjectException(e);
        }
    }
}
