package com.baidu.searchbox.bdeventbus;

public class Action<T> {
    public Action() {
    }

    public void call(Object obj) {
    }
}
