/*
 * Converts one value of type T1 into a value of type T2.
 */
package com.baidu.swan.apps.util.typedbox;

public interface TypedMapping<T1, T2> {
    T2 map(T1 t1);
}
