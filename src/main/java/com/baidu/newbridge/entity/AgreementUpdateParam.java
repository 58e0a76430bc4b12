/*
 * Request parameter holding one login id string; the field is public, so callers may use it
 * directly or through the accessors.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * <pre>
 *  协议更新请求参数
 * </pre>
 */

public class AgreementUpdateParam implements KeepAttr {
    /**登录id */
    public String loginId;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
