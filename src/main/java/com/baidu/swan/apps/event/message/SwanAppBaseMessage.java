/*
 * Holds an event name and data and renders them as a script URL that dispatches a DOM event on the
 * page's document.
 */
package com.baidu.swan.apps.event.message;

/**
 * A message the native side sends to the script side of a mini-app: an event name and its data.
 */
public abstract class SwanAppBaseMessage<T> {

    /** Name of the script event the message is delivered as. */
    public String mEventName;

    /** The data the script receives. */
    public T mData;

    /**
     * The script statement that delivers this message to the page.
     */
    public String toJsStatement() {
        // Null data becomes the script literal null. Anything else is inserted as String.valueOf,
        // unquoted, so it must already be valid script such as a JSON text.
        String data = mData == null ? "null" : String.valueOf(mData);
        // The event is created non-bubbling and non-cancelable. For example, the name lifecycle
        // with data {"a":"1"} yields event.data={"a":"1"}.
        return "javascript:(function(){var event=document.createEvent('Event');event.initEvent('"
                + mEventName + "',false,false);event.data=" + data + ";document.dispatchEvent(event);})();";
    }
}
