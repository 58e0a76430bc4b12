package com.baidu.swan.apps.util.typedbox;

public interface TypedCallback<T> {
    void onCallback(T t);
}
