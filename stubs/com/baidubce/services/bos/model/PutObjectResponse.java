// Stand-in for the BCE SDK's PutObjectResponse: the stored object's tag.
package com.baidubce.services.bos.model;

public class PutObjectResponse {
    private String eTag;

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }
}
