/*
 * Single-field holder whose getSessionKey returns null until setSessionKey stores a key. Besides
 * the KeepAttr interface it has no other behaviour.
 */
package com.baidu.newbridge.home.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * The temporary session key the gateway hands out for opening a page with the current login.
 */
public class CommonLoginTemporarySessionKeyModel implements KeepAttr {

    private String sessionKey;

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
