/*
 * A plain data holder with one boolean, read through the isActivated getter, implementing the
 * KeepAttr marker interface.
 */
package com.baidu.newbridge.utils.invite;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * Whether this device already took part in the promotion (activated an invite code).
 */
public class CheckInviteData implements KeepAttr {

    private boolean activated;

    public boolean isActivated() {
        return activated;
    }
}
