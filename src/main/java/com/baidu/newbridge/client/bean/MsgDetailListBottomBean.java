/*
 * Detail-list row that pairs a message string with a left-side label text and an integer index;
 * DataManager builds these with labels such as 来源地区 and 访问来源 beside visitor values.
 */
package com.baidu.newbridge.client.bean;

public class MsgDetailListBottomBean extends BaseMsgDetailListItemBean {
    /**
     * 底部 某项
     */
    private String textLeft;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private int index;

    public MsgDetailListBottomBean(String strMsg) {
        super(strMsg);
    }

    public MsgDetailListBottomBean(String strMsg, String textLeft) {
        super(strMsg);
        this.textLeft = textLeft;
    }

    public String getTextLeft() {
        return textLeft;
    }

    public void setTextLeft(String textLeft) {
        this.textLeft = textLeft;
    }
}
