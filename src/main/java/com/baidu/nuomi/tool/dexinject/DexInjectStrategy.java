/*
 * Each implementation loads the dex at dexPath and reports failure by throwing DexInjectException.
 */
package com.baidu.nuomi.tool.dexinject;

/**
 * One way of adding a dex file to the app's class loader; DexInjectTool picks the one that fits
 * the running system.
 */
public interface DexInjectStrategy {
    void injectDex(String dexPath, String outputDir, String entryClassName) throws DexInjectException;
}
