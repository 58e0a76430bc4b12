/*
 * Immutable value for the message detail page. Because it is Serializable, it can be put into an
 * Intent or Bundle extra.
 */
package com.baidu.newbridge.baidupush.model;

import java.io.Serializable;

/**
 * A push message shown on the detail page: title, content and time text.
 */
public class MessageDetailData implements Serializable {
    private String title;
    private String content;
    /**
     * The time is kept as display text and is never parsed into a date.
     */
    private String time;

    public MessageDetailData(String title, String content, String time) {
        this.title = title;
        this.content = content;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
