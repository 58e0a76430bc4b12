// Stand-in for the BCE SDK's ObjectMetadata: an object's length, tag and next append offset.
package com.baidubce.services.bos.model;

public class ObjectMetadata {
    private long contentLength;
    private String eTag;
    private Long appendOffset;

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public Long getAppendOffset() {
        return appendOffset;
    }

    public void setAppendOffset(Long appendOffset) {
        this.appendOffset = appendOffset;
    }
}
