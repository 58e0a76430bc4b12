/*
 * An immutable pair of a script error's message and stack, set once in the constructor.
 */
package com.baidu.searchbox.v8engine;

/**
 * A script error the JS engine reports: its message and stack.
 */
public class V8ExceptionInfo {

    public final String exceptionMsg;
    public final String exceptionTrace;

    public V8ExceptionInfo(String exceptionMsg, String exceptionTrace) {
        this.exceptionMsg = exceptionMsg;
        this.exceptionTrace = exceptionTrace;
    }

    @Override
    public String toString() {
        // Either field may be null and then prints as the text null.
        return "V8ExceptionInfo{msg=" + exceptionMsg + ", trace=" + exceptionTrace + "}";
    }
}
