/*
 * Adds an icon resource id and a list position to the inherited text. Both stay 0 until they are
 * set.
 */
package com.baidu.newbridge.client.bean;

/**
 * A detail list entry with an icon and its position in the list.
 */
public class MsgDetailListItemBean extends BaseMsgDetailListItemBean {
    private int resId;
    /**
     * The position is stored as given and is not computed from the list.
     */
    private int index;

    public MsgDetailListItemBean(String text) {
        super(text);
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
