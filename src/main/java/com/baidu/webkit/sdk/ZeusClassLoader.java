/*
 * Loads the kernel's classes through DexClassLoader, turning the optimized folder into a path
 * string and passing null through unchanged.
 */
package com.baidu.webkit.sdk;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Loads the kernel's classes from its package, with its native libraries on the search path.
 */
public class ZeusClassLoader extends DexClassLoader {

    /**
     * @param optimizedDirectory where optimized code is kept, or null for the system's choice
     */
    public ZeusClassLoader(String dexPath, File optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory == null ? null : optimizedDirectory.getPath(), librarySearchPath, parent);
    }
}
