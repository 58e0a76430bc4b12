/*
 * Holds one nickname string, null until it is set.
 */
package com.baidu.newbridge.account.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * The WeChat account bound to the login account, as the account detail answer carries it.
 */
public class WechatAccountInfo implements KeepAttr {

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
