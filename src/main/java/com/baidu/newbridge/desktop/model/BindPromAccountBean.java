/*
 * Read-only from outside: status and the not-bound flag have getters but no setters.
 */
package com.baidu.newbridge.desktop.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * Whether the account has a promotion account bound: the query's status ("SUCCESS" when it
 * worked) and its flag.
 */
public class BindPromAccountBean implements KeepAttr {

    private String status;

    private boolean notBind;

    public String getStatus() {
        return status;
    }

    /**
     * True means no promotion account is bound.
     */
    public boolean hasNotBind() {
        return notBind;
    }
}
