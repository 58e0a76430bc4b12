package com.baidu.newbridge.utils.autolink;

/**
 * Told which kind of link in a text was tapped, and its text.
 */
public interface LinkClickListener {

    enum LinkType {
        PHONE, WEB_URL, EMAIL
    }

    /**
     * Returns true when the tap was handled.
     */
    boolean onLinkClick(LinkType type, String content);
}
