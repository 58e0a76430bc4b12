package com.baidu.blink.application;

/**
 * Keys of the IM library's message bodies.
 */
public class Constant {
    /** Key of the reason text in a session command's JSON info. */
    public static final String REASON_KEY = "reason";
}
