/*
 * Declaration order sets the ordinals: DISCONNECTED 0, CONNECTING 1, CONNECTED 2.
 */
package com.baidu.speech.utils.websocket;

/**
 * Connection state of a direction's recognition channel.
 */
public enum AsrConnectStatus {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
