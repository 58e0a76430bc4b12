package com.baidu.swan.apps.storage.filesystem;

public class EmptyFilePaths {
    public EmptyFilePaths() {
    }
}
