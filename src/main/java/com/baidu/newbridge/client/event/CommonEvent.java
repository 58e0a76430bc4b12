package com.baidu.newbridge.client.event;

/**
 * Events shared by the conversation lists.
 */
public class CommonEvent {

    /**
     * Asks the conversation lists to clear their unread marks.
     */
    public static class CommMsgRemoveEvent {
    }
}
