package com.baidu.swan.trace.activity;

public class DataHolder<T> {
    public DataHolder() {
    }
}
