/*
 * Holds the id of the account being changed and its new nickname; both stay null until set.
 */
package com.baidu.newbridge.account.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * The account fields sent when an account's nickname is changed (userAcsBo of the update request).
 */
public class AccountModel implements KeepAttr {

    private String modifyAcctId;

    private String nickName;

    public String getModifyAcctId() {
        return modifyAcctId;
    }

    public void setModifyAcctId(String modifyAcctId) {
        this.modifyAcctId = modifyAcctId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
