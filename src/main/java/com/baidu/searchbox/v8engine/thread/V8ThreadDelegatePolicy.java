package com.baidu.searchbox.v8engine.thread;

public class V8ThreadDelegatePolicy {
    public V8ThreadDelegatePolicy() {
    }
}
