package com.baidu.newbridge.view.imageloader;

/**
 * Turns a picture's address (or storage name) into the name of its file in the disk cache.
 */
public interface FileNameGenerator {

    String generate(String imageUri);
}
