package com.baidu.swan.apps.util.typedbox;

public class TypedBox {
    public TypedBox() {
    }
}
