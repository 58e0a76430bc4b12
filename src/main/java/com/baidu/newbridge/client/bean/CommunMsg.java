/*
 * Chat message record that adds sender, recipient, direction, unread count and a parsed Body to
 * the base list row; it starts with empty address, time and content strings.
 */
package com.baidu.newbridge.client.bean;

public class CommunMsg extends BaseListItemBean {

    public static final int DIRECTION_FROM_OTHERS = 0;

    public static final int DIRECTION_TO_OTHERS = 1;

    private String  mFromUserAddress;


    private String  mToUser;

    private Body    mMsgBody;

    /**
     * Messages count as received from others unless setMsgDirection is called with
     * DIRECTION_TO_OTHERS.
     */
    private int     mMsgDirection = DIRECTION_FROM_OTHERS;

    private int     mUnReadMsgCount;

    public CommunMsg() {
        super("", "", "");
    }

    /**
     * Stores the raw text and reparses it into mMsgBody so the two stay in step; setContent and
     * setBody each change only one of them.
     */
    public void setStrContent(String strContent) {
        super.setContent(strContent);
        this.mMsgBody = Body.parse(strContent);
    }

    public String getFromUserAddress() {
        return mFromUserAddress;
    }

    public void setFromUserAddress(String fromUser) {
        this.mFromUserAddress = fromUser;
    }

    public String getToUser() {
        return mToUser;
    }


    public void setToUser(String toUser) {
        this.mToUser = toUser;
    }

    public int getUnReadMsgCount() {
        return mUnReadMsgCount;
    }

    public void setUnReadMsgCount(int unReadMsgCount) {
        this.mUnReadMsgCount = unReadMsgCount;
    }

    public Body getBody() {
        return mMsgBody;
    }

    public void setBody(Body body) {
        this.mMsgBody = body;
    }

    /**
     * @return 消息方向
     */
    public int getMsgDirection() {
        return mMsgDirection;
    }

    /**
     * 设置消息方向
     */
    public void setMsgDirection(int msgDirection) {
        this.mMsgDirection = msgDirection;
    }
}
