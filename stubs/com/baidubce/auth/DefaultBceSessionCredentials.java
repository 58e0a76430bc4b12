// Stand-in for the BCE SDK's DefaultBceSessionCredentials: temporary keys with a session token.
package com.baidubce.auth;

public class DefaultBceSessionCredentials extends DefaultBceCredentials {
    private final String sessionToken;

    /**
     * A null or empty session token is kept here; the BCE SDK rejects it.
     */
    public DefaultBceSessionCredentials(String accessKeyId, String secretKey, String sessionToken) {
        super(accessKeyId, secretKey);
        this.sessionToken = sessionToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
