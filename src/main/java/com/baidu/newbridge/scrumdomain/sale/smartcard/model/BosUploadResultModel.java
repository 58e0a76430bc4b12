/*
 * Holds the temporary credentials, endpoint, bucket and file key of one upload grant; there are no
 * setters, so the values come only from the parsed response.
 */
package com.baidu.newbridge.scrumdomain.sale.smartcard.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * bos上传凭证：申请上传凭证接口的返回，含临时访问凭证、上传地址、bucket 与文件 key。
 */
public class BosUploadResultModel implements KeepAttr {
    /**
     * 临时访问 key id
     */
    private String accessKeyId;
    /**
     * 临时访问 key
     */
    private String secretAccessKey;
    /**
     * 临时会话 token
     */
    private String sessionToken;
    /**
     * 上传地址
     */
    private String endpoint;
    /**
     * bucket 名称
     */
    private String bucketName;
    /**
     * 文件在 bucket 中的 key
     */
    private String fileKey;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    /**
     * Used together with getAccessKeyId and getSessionToken; the three form one temporary grant.
     */
    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getFileKey() {
        return fileKey;
    }
}
