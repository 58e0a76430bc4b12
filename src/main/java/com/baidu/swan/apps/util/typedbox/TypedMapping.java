package com.baidu.swan.apps.util.typedbox;

public class TypedMapping<T1, T2> {
    public TypedMapping() {
    }

    public T2 map(T1 t1) {
        return null;
    }
}
