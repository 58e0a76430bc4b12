package com.baidu.searchbox.appframework;

public class SimpleActivityLifeCycle {
    public SimpleActivityLifeCycle() {
    }
}
