// Stand-in for the BCE SDK's AppendObjectResponse: the tag and the next append offset.
package com.baidubce.services.bos.model;

public class AppendObjectResponse {
    private String eTag;
    private Long nextAppendOffset;

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public Long getNextAppendOffset() {
        return nextAppendOffset;
    }

    public void setNextAppendOffset(Long nextAppendOffset) {
        this.nextAppendOffset = nextAppendOffset;
    }
}
