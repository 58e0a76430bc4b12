/*
 * List row for an online visitor that adds to BaseListItemBean a mobile flag, a consultation
 * status code, search keywords, an avatar field and three booleans for chat permission, source and
 * isWX. Each private field has a plain getter and setter.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.client.bean.BaseListItemBean;

/**
 * @ClassName: OnLineVisitorEnty
 * @Description: 访客
 */
public class OnLineVisitorEnty extends BaseListItemBean {
    private static final long serialVersionUID = 1L;
    private boolean isMobile;
    public String head;
    private int isStatus; // 0 未咨询 1咨询中 2未接待 3已接待
    private String mKeyWords;
    private boolean canChat = false; // 控制单向升级游客支持人工咨询
    private boolean isSourceBcp = false; //是否来源于BCP商桥
    private boolean isWX = false; // 是否是微信

    /**
     * Title, content and url go to the base bean; the added flags start false, the status starts
     * at 0 and the keywords start as null.
     */
    public OnLineVisitorEnty(String title, String content, String url) {
        super(title, content, url);
    }

    public boolean isMobile() {
        return isMobile;
    }

    public void setMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    public int getIsStatus() {
        return isStatus;
    }

    public void setIsStatus(int isStatus) {
        this.isStatus = isStatus;
    }

    public String getKeyWords() {
        return mKeyWords;
    }

    /**
     * Stores the value as given, with no null or empty check.
     */
    public void setKeyWords(String keyWords) {
        this.mKeyWords = keyWords;
    }

    public boolean isCanChat() {
        return canChat;
    }

    public boolean isSourceBcp() {
        return isSourceBcp;
    }

    public void setSourceBcp(boolean isSourceBcp) {
        this.isSourceBcp = isSourceBcp;
    }

    public void setCanChat(boolean canChat) {
        this.canChat = canChat;
    }

    public boolean isWX() {
        return isWX;
    }

    public void setWX(boolean WX) {
        isWX = WX;
    }
}
