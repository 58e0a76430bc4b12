// Plain stand-in for the mini-app engine's EmptyFilePaths (the engine is not rebuilt here): its members do nothing or answer empty.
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
