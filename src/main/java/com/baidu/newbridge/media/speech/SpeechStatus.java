/*
 * States SingleSpeechAsrManager keeps for a recognition session.
 */
package com.baidu.newbridge.media.speech;

public enum SpeechStatus {
    START, STOP, CANCELED, EXIT, NONE
}
