package com.baidu.swan.apps.util.typedbox;

public class TypedMapping<T1, T2> {
    public TypedMapping() {
    }
}
