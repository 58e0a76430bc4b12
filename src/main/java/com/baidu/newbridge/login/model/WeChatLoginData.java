/*
 * Mutable holder whose fields are public and also have getters and setters, so callers may use
 * either. Both stay null until set.
 */
package com.baidu.newbridge.login.model;

/**
 * What the WeChat login and bind steps hand on to each other: the authorization code WeChat
 * answered with and the refresh token kept from an earlier authorization.
 */
public class WeChatLoginData {

    public String code;

    public String refreshToken;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
