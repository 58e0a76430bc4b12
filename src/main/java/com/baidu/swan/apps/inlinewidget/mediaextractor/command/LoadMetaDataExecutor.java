package com.baidu.swan.apps.inlinewidget.mediaextractor.command;

public class LoadMetaDataExecutor {
    public LoadMetaDataExecutor() {
    }
}
