/*
 * Kinds of message-reminder setting problems a check can report.
 */
package com.baidu.newbridge.scrumdomain.communicate.handler;

public enum MsgSettingExceptionType {
    PC_ONLINE_NOTICE,
    SYSTEM_NOTICE,
    BACKGROUND_RUN,
    VOLUME,
    UNKNOWN,
    CHAT_VOICE,
}
