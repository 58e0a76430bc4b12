/*
 * Public-field holder for a system message's title, text, image, time, link and an optional action
 * button. The model and ButtonModel are both Serializable, so the whole object, button included,
 * can be written to a bundle.
 */
package com.baidu.newbridge.mine.msgcenter.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

/**
 * A system message. messageType 220 is shown on its own detail page; others open their link.
 * linkType 2 means linkUrl is a web page.
 */
public class SystemMsgModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public int messageType;

    public String title;

    public String content;

    public String imageUrl;

    /** Milliseconds since 1970 as text, or a time already written out. */
    public String createTime;

    public int linkType;

    public String linkUrl;

    public String linkTitle;

    /**
     * Null when the message has no button. ButtonModel must stay Serializable, or serializing this
     * model fails with NotSerializableException.
     */
    public ButtonModel button;

    /**
     * The detail page's action button: its text and the address it opens.
     */
    public static class ButtonModel implements KeepAttr, Serializable {

        private static final long serialVersionUID = 1L;

        public String text;

        public String url;
    }
}
