/*
 * An immutable pair of event type and content, passed unchanged to every snapshot handler.
 */
package com.baidu.searchbox.logsystem.logsys.eventscene;

/**
 * An event that a scene handler writes a snapshot for: its type and what it carries.
 */
public class EventObject {
    public final String mEventType;
    public final String mEventContent;

    public EventObject(String eventType, String eventContent) {
        this.mEventType = eventType;
        this.mEventContent = eventContent;
    }
}
