package com.baidu.swan.apps.storage.filesystem;

/**
 * The paths of no app: no file has an address.
 */
public class EmptyFilePaths implements ISwanFilePaths {

    public EmptyFilePaths() {
    }

    @Override
    public String toSchemePath(String path) {
        return null;
    }
}
