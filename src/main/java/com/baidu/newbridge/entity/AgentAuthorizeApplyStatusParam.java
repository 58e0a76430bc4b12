/*
 * Carries the id of one authorization request as a request parameter; the public field and the
 * setter both set it.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * Asks whether an authorization request (by its log id) was granted.
 */
public class AgentAuthorizeApplyStatusParam implements KeepAttr {
    public long authLogId;

    public long getAuthLogId() {
        return authLogId;
    }

    public void setAuthLogId(long authLogId) {
        this.authLogId = authLogId;
    }
}
