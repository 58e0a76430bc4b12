package com.baidu.blink.msg.ipc;

/**
 * State of the IM session kept by the message bus.
 */
public class BridgeSession {
    /** Whether the user is logged in on the current connection. */
    public boolean isUserLogin = false;
}
