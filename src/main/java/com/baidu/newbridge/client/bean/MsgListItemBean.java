/*
 * Message list row that extends the base address, time and content fields with a tag string, a
 * state string and a click flag, all settable after construction and unset until then.
 */
package com.baidu.newbridge.client.bean;

public class MsgListItemBean extends BaseListItemBean{
    //消息的标识
    private String strTag;

    private String strState;

    private boolean isClick;

    public MsgListItemBean(String strVistorAdder, String strTimeSave, String strContent) {
        super(strVistorAdder, strTimeSave, strContent);
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public String getStrTag() {
        return strTag;
    }

    public void setStrTag(String strTag) {
        this.strTag = strTag;
    }

    public String getStrState() {
        return strState;
    }

    public void setStrState(String strState) {
        this.strState = strState;
    }



}
