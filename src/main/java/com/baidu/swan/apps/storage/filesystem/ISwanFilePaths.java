package com.baidu.swan.apps.storage.filesystem;

public interface ISwanFilePaths {
    Object toSchemePath(String text);
}
