package com.baidu.swan.apps.inlinewidget.mediaextractor.command;

public class ReleaseExecutor {
    public ReleaseExecutor() {
    }
}
