/*
 * Has getters only, so content stays null and time 0 unless the object is filled without setters,
 * for example by deserialization.
 */
package com.baidu.newbridge.mine.centernum.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

/**
 * A notice about the account's middle numbers: its text and when it was sent (ms).
 */
public class CenterNumMsgModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    private String content;

    private long time;

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
