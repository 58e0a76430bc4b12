// Stand-in for the BCE SDK's BosClientConfiguration: the endpoint and credentials a client uses.
package com.baidubce.services.bos;

import com.baidubce.auth.BceCredentials;

public class BosClientConfiguration {
    private BceCredentials credentials;
    private String endpoint;

    public BosClientConfiguration setCredentials(BceCredentials credentials) {
        this.credentials = credentials;
        return this;
    }

    public BceCredentials getCredentials() {
        return credentials;
    }

    public BosClientConfiguration setEndpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
