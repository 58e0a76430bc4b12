/*
 * Describes one sound setting: an id, a URI string and an on/off flag. Each setter returns the
 * same instance, so setup can be chained, for example new
 * SingleSoundModel().setSoundId(id).setOpen(true).
 */
package com.baidu.newbridge.account.model;

import com.baidu.newbridge.utils.KeepAttr;

public class SingleSoundModel implements KeepAttr {

    private String soundId;
    private String uriStr;
    private boolean isOpen;

    public String getSoundId() {
        return soundId;
    }

    public SingleSoundModel setSoundId(String soundId) {
        this.soundId = soundId;
        return this;
    }

    public String getUriStr() {
        return uriStr;
    }

    public SingleSoundModel setUriStr(String uriStr) {
        this.uriStr = uriStr;
        return this;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public SingleSoundModel setOpen(boolean open) {
        isOpen = open;
        return this;
    }
}
