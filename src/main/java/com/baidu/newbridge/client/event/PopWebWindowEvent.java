/*
 * Carries only a page id, which a subscriber can compare with its own page before closing.
 */
package com.baidu.newbridge.client.event;

/**
 * Asks the pop-up web window of a page to close.
 */
public class PopWebWindowEvent {
    private String pageId;

    public PopWebWindowEvent(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }
}
