/*
 * Holds one sound flag, serialized as hasOpenSound. The flag is true unless the object is built
 * with false or changed through the setter.
 */
package com.baidu.newbridge.account.model;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

/**
 * @explain 新消息提醒打开状态
 *
 */
public class AccountNotifyHasOpenModel implements KeepAttr {
    @SerializedName("hasOpenSound")
    private boolean hasOpenSound = true;

    public AccountNotifyHasOpenModel(boolean isOpen) {
        this.hasOpenSound = isOpen;
    }

    /**
     * Gson uses this constructor when one is present, so a reply without hasOpenSound still yields
     * true.
     */
    public AccountNotifyHasOpenModel() {
        hasOpenSound = true;
    }

    public boolean isHasOpenSound() {
        return hasOpenSound;
    }

    public void setHasOpenSound(boolean hasOpenSound) {
        this.hasOpenSound = hasOpenSound;
    }
}
