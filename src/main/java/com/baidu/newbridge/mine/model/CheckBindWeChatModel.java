/*
 * No setters, so both flags stay false unless filled some other way, such as parsing. WeChat
 * notices need both to be true.
 */
package com.baidu.newbridge.mine.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * Whether the account is bound to a WeChat user and that user follows the service account (both
 * are needed for WeChat notices).
 */
public class CheckBindWeChatModel implements KeepAttr {

    private boolean bound;

    private boolean subscribed;

    public boolean isBound() {
        return bound;
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
