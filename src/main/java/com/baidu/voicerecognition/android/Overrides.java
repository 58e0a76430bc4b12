/*
 * Two static settings that, when not -1, replace the packet size and upload timeout the
 * recognition code would otherwise compute.
 */
package com.baidu.voicerecognition.android;

/**
 * Values that replace the computed ones when set; -1 leaves the computed value.
 */
final class Overrides {
    /** Bytes gathered before a packet is sent. */
    static int bufferSize = -1;
    /** Connect timeout of an upload, in milliseconds (reads get twice as long). */
    static int timeoutMs = -1;

    private Overrides() {
    }
}
