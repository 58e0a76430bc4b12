/*
 * Holds one notification switch, whose on/off state lives in the single start field. getStatus,
 * setStatus, setSwitchStatus, setCheckState and isCheck all read or write that field, so any of
 * the setters changes what isCheck reports.
 */
package com.baidu.newbridge.mine.notifysetting;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * One notification switch: which messages it covers (msgType), its label (remark), its channel
 * (switchType; 2 is the WeChat notices) and whether it is on (start, 1 for on).
 */
public class NotifySetModel implements KeepAttr {

    private String msgType;

    private String remark;

    private int switchType;

    private int start;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    /**
     * The switch's state: 1 on, 0 off.
     */
    public int getStatus() {
        return start;
    }

    public void setStatus(int status) {
        this.start = status;
    }

    /**
     * Same effect as setStatus; the three setters are interchangeable.
     */
    public void setSwitchStatus(int status) {
        setStatus(status);
    }

    public void setCheckState(int state) {
        setStatus(state);
    }

    /**
     * True only for 1; any other value, including 2 or -1, counts as off. For example,
     * setCheckState(1) makes this true and setCheckState(0) makes it false.
     */
    public boolean isCheck() {
        return start == 1;
    }
}
