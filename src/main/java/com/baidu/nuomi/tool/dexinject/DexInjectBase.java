/*
 * Reflection helpers shared by the dex injection strategies. They read and write private fields by
 * name, reach a class loader's pathList and its dexElements, and build merged arrays whose element
 * type comes from the first argument.
 */
package com.baidu.nuomi.tool.dexinject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * 类<code>DexInjectBase</code>
 */
public abstract class DexInjectBase implements DexInjectStrategy {

    protected static Object getPathList(final Object baseDexClassLoader) throws IllegalArgumentException,
            NoSuchFieldException, IllegalAccessException, ClassNotFoundException {
        // Uses BaseDexClassLoader as the declaring class, so both PathClassLoader and
        // DexClassLoader instances resolve pathList.
        return getField(baseDexClassLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
    }

    protected static Object getDexElements(final Object dexPathList) throws IllegalArgumentException,
            NoSuchFieldException, IllegalAccessException {
        return getField(dexPathList, dexPathList.getClass(), "dexElements");
    }

    protected static Object getField(Object obj, Class<?> cl, String field) throws NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        // getDeclaredField searches only cl itself, so callers must pass the class that declares
        // the field. Passing any other class gives NoSuchFieldException.
        Field declaredField = cl.getDeclaredField(field);
        declaredField.setAccessible(true);
        return declaredField.get(obj);
    }

    protected static void setField(Object obj, Class<?> cl, String field, Object value) throws NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        Field declaredField = cl.getDeclaredField(field);
        declaredField.setAccessible(true);
        declaredField.set(obj, value);
    }

    protected static Object concatArrays(Object arr1, Object arr2) {
        // The result takes arr1's component type, so arr2's elements must fit it or Array.set
        // throws IllegalArgumentException. For example, lengths 2 and 3 give 5 slots, and slot 3
        // holds arr2[1].
        Class<?> componentType = arr1.getClass().getComponentType();
        int firstLength = Array.getLength(arr1);
        int totalLength = firstLength + Array.getLength(arr2);
        Object result = Array.newInstance(componentType, totalLength);
        for (int k = 0; k < totalLength; ++k) {
            if (k < firstLength)
                Array.set(result, k, Array.get(arr1, k));
            else {
                Array.set(result, k, Array.get(arr2, k - firstLength));
            }
        }
        return result;
    }

    protected static Object appendElement(Object arr, Object obj) {
        // Returns a copy one slot longer with obj last. For a 3-element array, obj lands at index
        // 3.
        Class<?> componentType = arr.getClass().getComponentType();
        int length = Array.getLength(arr);
        int newLength = length + 1;
        Object result = Array.newInstance(componentType, newLength);
        for (int m = 0; m < newLength; ++m) {
            if (m < length)
                Array.set(result, m, Array.get(arr, m));
            else {
                Array.set(result, m, obj);
            }
        }
        return result;
    }

}
