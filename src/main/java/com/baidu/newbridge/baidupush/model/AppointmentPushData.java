/*
 * Carries two values of a push message, a relation type string and a long related id, each read
 * and written through its getter and setter pair.
 */
package com.baidu.newbridge.baidupush.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * <pre>
 * 首页消息推送的预约信息
 * </pre>
 */
public class AppointmentPushData implements KeepAttr {

    private String relType; // 咨询/预约 Consultation：咨询Appointment：预约
    /**
     * As a primitive long this reads 0 until the setter is called.
     */
    private long relaId; // 关联id

    public String getRelType() {
        return relType;
    }

    public void setRelType(String relType) {
        this.relType = relType;
    }

    public long getRelaId() {
        return relaId;
    }

    public void setRelaId(long relaId) {
        this.relaId = relaId;
    }
}
