// Stand-in for the BCE SDK's DefaultBceCredentials: a fixed access key pair.
package com.baidubce.auth;

public class DefaultBceCredentials implements BceCredentials {
    private final String accessKeyId;
    private final String secretKey;

    /**
     * Null or empty keys are kept as given here, while the BCE SDK rejects them with an exception.
     */
    public DefaultBceCredentials(String accessKeyId, String secretKey) {
        this.accessKeyId = accessKeyId;
        this.secretKey = secretKey;
    }

    @Override
    public String getAccessKeyId() {
        return accessKeyId;
    }

    @Override
    public String getSecretKey() {
        return secretKey;
    }
}
