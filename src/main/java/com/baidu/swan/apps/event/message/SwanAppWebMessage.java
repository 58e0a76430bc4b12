/*
 * Web messages always use the event name message, and the encode flag travels along for whoever
 * sends the message.
 */
package com.baidu.swan.apps.event.message;

/**
 * A message posted to a page's web view; its data may be sent URL-encoded.
 */
public class SwanAppWebMessage<T> extends SwanAppBaseMessage<T> {

    public boolean needEncode;

    public SwanAppWebMessage() {
        mEventName = "message";
    }
}
