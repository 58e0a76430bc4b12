package com.baidu.swan.trace.activity;

public class DataHolder<T> {
    public DataHolder() {
    }

    // TODO-I14 unknown: ["deref:setData"] com/baidu/swan/trace/SwanMethodTrace.java:130
    public static Object create() {
        return null;
    }
}
