/*
 * Selectable voice entry for the message detail list, carrying a sound id, the sound's Uri and a
 * checked flag; the flag starts false and changes only through setCheck.
 */
package com.baidu.newbridge.client.bean;

import android.net.Uri;

public class SelectVoiceItemBean extends BaseMsgDetailListItemBean {

    private String soundId;

    //声音路径
    private Uri uriPath;
    //是否选中
    private boolean isCheck;
    public String getSoundId() {
        return soundId;
    }

    public void setSoundId(String soundId) {
        this.soundId = soundId;
    }

    public SelectVoiceItemBean(String strMsg) {
        super(strMsg);
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public Uri getUriPath() {
        return uriPath;
    }

    public void setUriPath(Uri uriPath) {
        this.uriPath = uriPath;
    }
}
