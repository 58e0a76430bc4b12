/*
 * Mutable pair of private fields behind getters and setters. Both stay null until set, and nothing
 * here checks them.
 */
package com.baidu.newbridge.mine.model;

/**
 * What the WeChat binding steps hand on: the sign-in code and the user's open id.
 */
public class BindData {

    private String code;

    private String openId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
