package com.baidu.swan.apps.storage.filesystem;

public class EmptyFilePaths implements ISwanFilePaths {
    public EmptyFilePaths() {
    }

    public Object toSchemePath(String text) {
        return null;
    }
}
