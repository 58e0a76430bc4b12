/*
 * Receives each channel event as an int code together with its string data.
 */
package com.baidu.speech.utils.websocket;

/**
 * Hears the recognition channel's events, with QuicEngine's codes (WEBSOCKETOPEN,
 * WEBSOCKETMESSAGE, WEBSOCKETCLOSE, ...).
 */
public interface MSwebSocketListener {
    void onWebSocketEvent(int event, String data);
}
