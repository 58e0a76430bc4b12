/*
 * An immutable pair set once in the constructor; the time is stored exactly as the caller gives
 * it.
 */
package com.baidu.searchbox.unitedscheme;

/**
 * One recently dispatched scheme and when it was dispatched.
 */
public class InvokeSchemeInfo {

    public final String scheme;

    public final long invokeTime;

    public InvokeSchemeInfo(String scheme, long invokeTime) {
        this.scheme = scheme;
        this.invokeTime = invokeTime;
    }
}
