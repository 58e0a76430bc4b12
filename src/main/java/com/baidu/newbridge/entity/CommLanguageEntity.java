/*
 * Holds one canned reply or reply group entirely as strings, with public fields, getters and no
 * setters. The no-argument constructor leaves every field null; the other constructor sets them
 * all.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * A common-language (canned reply) item or group: its ids, owner, type, title, sort order, parent
 * and its plain and rich text.
 */
public class CommLanguageEntity implements KeepAttr {
    public String id;
    public String userId;
    public String subUserId;
    public String type;
    public String title;
    public String apped;
    /**
     * Stored as a string, so any ordering done on it compares text: "10" sorts before "9" unless
     * it is converted first.
     */
    public String sortNumber;
    public String parentId;
    /**
     * Plain-text form of the reply; richContent holds the formatted form.
     */
    public String poorContent;
    public String richContent;

    public CommLanguageEntity() {
    }

    /**
     * Parameters follow the field order; since all are strings, swapping two still compiles, so
     * check the order at each call.
     */
    public CommLanguageEntity(String id, String userId, String subUserId, String type, String title,
                              String apped, String sortNumber, String parentId, String poorContent,
                              String richContent) {
        this.id = id;
        this.userId = userId;
        this.subUserId = subUserId;
        this.type = type;
        this.title = title;
        this.apped = apped;
        this.sortNumber = sortNumber;
        this.parentId = parentId;
        this.poorContent = poorContent;
        this.richContent = richContent;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getSubUserId() {
        return subUserId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getApped() {
        return apped;
    }

    public String getSortNumber() {
        return sortNumber;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPoorContent() {
        return poorContent;
    }

    public String getRichContent() {
        return richContent;
    }
}
