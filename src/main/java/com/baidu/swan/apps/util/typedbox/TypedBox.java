/*
 * Stateless static helper that feeds a varargs list of values, one at a time, to a TypedCallback.
 */
package com.baidu.swan.apps.util.typedbox;

/**
 * Helpers that hand typed values to callbacks.
 */
public class TypedBox {

    private TypedBox() {
    }

    /**
     * Hands each item to the callback in order; null items included, a null array none.
     */
    @SafeVarargs
    public static <T> void forEach(TypedCallback<T> callback, T... items) {
        if (callback == null || items == null) {
            return;
        }
        for (T item : items) {
            callback.onCallback(item);
        }
    }
}
