package com.baidu.swan.apps.inlinewidget;

public class BaseCommandExecutor<T> {
    public BaseCommandExecutor() {
    }
}
