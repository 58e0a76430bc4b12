/*
 * Immutable: the row is fixed at construction and stored as the same object, not copied. It is
 * null if the poster passed null.
 */
package com.baidu.newbridge.mine.msgcenter.event;

import com.baidu.newbridge.mine.msgcenter.model.MsgListModel;

/**
 * Posted when a message row was deleted, so every list showing it drops it.
 */
public class MsgDeleteEvent {

    private final MsgListModel.ItemModel item;

    public MsgDeleteEvent(MsgListModel.ItemModel item) {
        this.item = item;
    }

    public MsgListModel.ItemModel getItem() {
        return item;
    }
}
