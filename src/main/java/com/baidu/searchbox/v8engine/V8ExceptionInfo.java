package com.baidu.searchbox.v8engine;

public class V8ExceptionInfo {
    public V8ExceptionInfo() {
    }
}
