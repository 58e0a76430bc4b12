// Stand-in for the BCE SDK's BceCredentials: an access key pair.
package com.baidubce.auth;

public interface BceCredentials {
    String getAccessKeyId();

    String getSecretKey();
}
