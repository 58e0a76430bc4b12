/*
 * Read-only reminder fields; relaId is a String here, unlike the Long relaId of
 * MsgListModel.ItemModel.
 */
package com.baidu.newbridge.mine.msgcenter.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * A reminder to call a customer back: the text and the customer's id.
 */
public class VisitModel implements KeepAttr {

    private String message;

    private String relaId;

    public String getMessage() {
        return message;
    }

    public String getRelaId() {
        return relaId;
    }
}
