/*
 * A visitor status notice that adds the previous status and a short reason to the fields it
 * inherits from BlkVisitorStatus.
 */
package com.baidu.blink.entity;

/**
 * 访客状态通知
 */
public class BlkNtfVisitorStatus extends BlkVisitorStatus {
    //访客上次状态
    private int lastStatus;
    //状态改变原因（简要描述）
    private String reason;

    public int getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(int lastStatus) {
        this.lastStatus = lastStatus;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Places the parent's toString first, then a newline, then these two fields, so the result
     * spans two lines.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkNtfVisitorStatus{");
        sb.append(super.toString()).append("\n");
        sb.append("lastStatus=").append(lastStatus);
        sb.append(", reason='").append(reason).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
