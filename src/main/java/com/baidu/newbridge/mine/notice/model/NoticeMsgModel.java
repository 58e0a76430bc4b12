/*
 * Read-only notice fields. id is a primitive long, so a missing id reads as 0 rather than null,
 * unlike ItemModel's boxed msgId.
 */
package com.baidu.newbridge.mine.notice.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * The message that tells of a new announcement: its id, title and text.
 */
public class NoticeMsgModel implements KeepAttr {

    private long id;

    private String title;

    private String content;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
