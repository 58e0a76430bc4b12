/*
 * Static helper that turns a Class into a fresh object through reflection, and reports every
 * failure as a null result instead of an exception.
 */
package com.baidu.topsaler.customui.autoform.util;

import java.lang.reflect.Constructor;

/**
 * Makes objects from their classes, the way the form makes the layout providers, validators and
 * hint providers that annotations or callers name by class.
 */
public class Instances {

    /**
     * Private so the class holds only static methods and is never instantiated.
     */
    private Instances() {
    }

    /**
     * A new object made by the class's no-argument constructor, private ones included. Returns null
     * when the class is null or has no such constructor, or the constructor throws.
     */
    public static <T> T newInstance(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            // Any failure, such as a missing no-argument constructor, an abstract class or a
            // throwing constructor, is printed and turned into null, so callers must check the
            // result.
            e.printStackTrace();
            return null;
        }
    }
}
