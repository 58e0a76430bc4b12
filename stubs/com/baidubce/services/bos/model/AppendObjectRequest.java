// Stand-in for the BCE SDK's AppendObjectRequest: a file to add at an offset of an object.
package com.baidubce.services.bos.model;

import java.io.File;

public class AppendObjectRequest {
    private final String bucketName;
    private final String key;
    private final File file;
    private Long offset;

    public AppendObjectRequest(String bucketName, String key, File file) {
        this.bucketName = bucketName;
        this.key = key;
        this.file = file;
    }

    public AppendObjectRequest withOffset(Long offset) {
        this.offset = offset;
        return this;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }

    public File getFile() {
        return file;
    }

    public Long getOffset() {
        return offset;
    }
}
