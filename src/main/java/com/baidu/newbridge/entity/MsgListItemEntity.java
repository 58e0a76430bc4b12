/*
 * Serializable row for a message list that adds to BaseListItemBean the visitor's contact data,
 * the agent who last handled the message, campaign and ad group names, an optional voice clip, a
 * URL compliance code and a customer-library flag. Nearly every field is public and also has a
 * plain getter and setter, so callers can use either path. The customer-library flag is stored as
 * a nullable Integer and can be read raw or as a boolean.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.client.bean.BaseListItemBean;

import java.io.Serializable;

public class MsgListItemEntity extends BaseListItemBean implements Serializable {

    /**
     * Fixed serialization version, so stored or passed instances stay readable as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    public String visitorInfo;
    public String msgId;
    public String dispose; // 最后处理了msg消息的coreideId,客户端和服务端一致
    public String disposeName; // 最后处理了msg消息的客服名
    public String userId;
    public String subUserId;
    public String siteId;
    public String visitorName;
    public String visitorPhone;
    public String visitorEmail;
    /**
     * This is the class's own url field. The constructor hands its url only to the base bean, so
     * this field stays null until setUrl is called.
     */
    public String url;
    public Voice voice = null; // 语音聊天
    public String contacts; // 经常联系人
    public String campaignName; // 计划
    public String adgroupName; // 单元
    public int urlSafety = -1;// 是否合规，0、不合规，1、合规 2、监测中.-1还没有去请求过线上
    /**
     * Null means the flag was never set, which getHasBePotCust can show and hasBePotCust cannot.
     */
    private Integer hasBePotCust; // 是否已经加入客户库(1:已加入；0:没加入)

    public MsgListItemEntity(String title, String content, String url) {
        super(title, content, url);
    }

    public String getVisitorInfo() {
        return visitorInfo;
    }

    public void setVisitorInfo(String visitorInfo) {
        this.visitorInfo = visitorInfo;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getDispose() {
        return dispose;
    }

    public void setDispose(String dispose) {
        this.dispose = dispose;
    }

    public String getDisposeName() {
        return disposeName;
    }

    public void setDisposeName(String disposeName) {
        this.disposeName = disposeName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSubUserId() {
        return subUserId;
    }

    public void setSubUserId(String subUserId) {
        this.subUserId = subUserId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getVisitorPhone() {
        return visitorPhone;
    }

    public void setVisitorPhone(String visitorPhone) {
        this.visitorPhone = visitorPhone;
    }

    public String getVisitorEmail() {
        return visitorEmail;
    }

    public void setVisitorEmail(String visitorEmail) {
        this.visitorEmail = visitorEmail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Voice getVoice() {
        return voice;
    }

    public void setVoice(Voice voice) {
        this.voice = voice;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public int getUrlSafety() {
        return urlSafety;
    }

    public void setUrlSafety(int urlSafety) {
        this.urlSafety = urlSafety;
    }

    /**
     * Only the value 1 counts as true; null, 0 or any other number, such as 2, gives false.
     */
    public boolean hasBePotCust() {
        return hasBePotCust != null && hasBePotCust == 1;
    }

    /**
     * Maps the boolean onto the stored codes 1 and 0, so after this call the field is never null.
     */
    public void setBePotCust(boolean isPotCust) {
        if (isPotCust) {
            this.hasBePotCust = 1;
        } else {
            this.hasBePotCust = 0;
        }
    }

    /**
     * Returns the raw value, which keeps null apart from 0.
     */
    public Integer getHasBePotCust() {
        return hasBePotCust;
    }

    public void setHasBePotCust(Integer hasBePotCust) {
        this.hasBePotCust = hasBePotCust;
    }

    /**
     * Must be Serializable because the enclosing entity is Serializable and holds a Voice
     * reference; otherwise writing an entity with a voice set would fail.
     */
    public static class Voice implements Serializable {
        public float duration; // 时长
        public String uuid;
        public String text; // 翻译后的文字

    }


}
