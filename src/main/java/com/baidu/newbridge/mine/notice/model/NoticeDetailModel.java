/*
 * Read-only announcement detail with no setters, so the fields are filled from outside. accessorys
 * is null until filled, so check it before iterating.
 */
package com.baidu.newbridge.mine.notice.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.util.List;

/**
 * An announcement: title, text, when it was sent, and its attached files.
 */
public class NoticeDetailModel implements KeepAttr {

    private String title;

    private String content;

    private String sendTime;

    private List<Accessory> accessorys;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public List<Accessory> getAccessorys() {
        return accessorys;
    }
}
