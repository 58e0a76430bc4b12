/*
 * A plain serializable pair of user name and auth type that identifies an IM account. The
 * no-argument constructor leaves userName null and authType 0. There is no equals or hashCode, so
 * two accounts with the same values count as different keys in a map.
 */
package com.baidu.blink.entity;

import java.io.Serializable;

/**
 * An IM account: the user name (id) and its auth type, which tells a customer-service user from
 * a visitor.
 */
public class BlkAccount implements Serializable {
    private String userName;
    private int authType;

    public BlkAccount() {
    }

    public BlkAccount(String userName, int authType) {
        this.userName = userName;
        this.authType = authType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    @Override
    public String toString() {
        return "BlkAccount{userName=" + userName + ", authType=" + authType + "}";
    }
}
