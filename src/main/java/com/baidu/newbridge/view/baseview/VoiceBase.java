/*
 * Voice host contract: exposes its message list, receives per-position status changes and a
 * pre-play notice.
 */
package com.baidu.newbridge.view.baseview;

import com.baidu.newbridge.entity.Message;

import java.util.List;

/**
 * 语音基类
 */
public interface VoiceBase {
    List<Message> getMessageList();
    void onVoiceStatusChange(Message message, int position);
    void notifyPrePlay();
}
