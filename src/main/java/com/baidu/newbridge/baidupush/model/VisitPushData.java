/*
 * Carries the visitor id of a push message as a primitive long, which reads 0 until its setter
 * runs.
 */
package com.baidu.newbridge.baidupush.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * <pre>
 * 访客消息推送
 * relaId访客id
 * </pre>
 */
public class VisitPushData implements KeepAttr {

    private long relaId; // 访客id

    public long getRelaId() {
        return relaId;
    }

    public void setRelaId(long relaId) {
        this.relaId = relaId;
    }
}
