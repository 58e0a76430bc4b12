package com.baidu.swan.apps.util.typedbox;

public class TypedBox {
    public TypedBox() {
    }

    public static void forEach(TypedCallback typedCallback, String[] strings) {
    }
}
