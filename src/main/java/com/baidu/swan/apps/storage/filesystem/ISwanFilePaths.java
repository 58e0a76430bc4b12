package com.baidu.swan.apps.storage.filesystem;

/**
 * Turns files of the running app into the addresses its pages use.
 */
public interface ISwanFilePaths {

    /**
     * The page address ("bdfile://...") of a local file, or null when the file is not the app's.
     */
    String toSchemePath(String path);
}
