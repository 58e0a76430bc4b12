/*
 * Carries a push whose msgContent is itself a JSON string; the getter parses that string into
 * MsgConent.
 */
package com.baidu.newbridge.baidupush.model;

import com.baidu.commonkit.httprequester.internal.GsonHelper;
import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

public class PotentialPushData implements KeepAttr, Serializable {

    public String msgContent;

    /**
     * Parses the stored string again on every call, so each call returns a fresh MsgConent and
     * edits to it are not written back to msgContent.
     */
    public MsgConent getMsgContent() {
        return GsonHelper.fromJson(msgContent, MsgConent.class);
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public static class MsgConent implements KeepAttr, Serializable {

        private String relaId;
        private int ownerType;

        public String getRelaId() {
            return relaId;
        }

        public void setRelaId(String relaId) {
            this.relaId = relaId;
        }

        public int getOwnerType() {
            return ownerType;
        }

        public void setOwnerType(int ownerType) {
            this.ownerType = ownerType;
        }
    }
}
