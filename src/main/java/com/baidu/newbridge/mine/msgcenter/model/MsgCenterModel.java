/*
 * Public mutable fields with no accessors; the three strings stay null until assigned.
 */
package com.baidu.newbridge.mine.msgcenter.model;

/**
 * One row of the message center's plain list: its icon (a drawable, 0 for none), label, text and
 * date.
 */
public class MsgCenterModel {

    public int iconRes;

    public String label;

    public String content;

    public String date;
}
