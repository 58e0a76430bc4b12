package com.baidu.swan.apps.storage.filesystem;

public class EmptyFilePaths implements ISwanFilePaths {
    public EmptyFilePaths() {
    }
}
