/*
 * Request parameter holding one account id string; the field is public, so callers may use it
 * directly or through the accessors.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * <pre>
 *  协议增量同步请求参数
 * </pre>
 */

public class AgreementRequestParam implements KeepAttr {
    /**注册id */
    public String acctId;

    public String getAcctId() {
        return acctId;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }
}
