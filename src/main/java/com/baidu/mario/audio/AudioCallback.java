package com.baidu.mario.audio;

import java.nio.ByteBuffer;

/**
 * Events from the capture loop. Each onAudioData buffer comes from a small reused ring, so consume
 * or copy it before later frames overwrite it.
 */
public interface AudioCallback {

    /**
     * 回调音频数据
     *
     * @param buffer 音频数据
     * @param size 数据长度
     * @param timestamp 采集时间戳（纳秒）
     */
    public void onAudioData(ByteBuffer buffer, int size, long timestamp);

    /**
     * 通知音频已经准备好
     *
     * @param success 音频是否准备好
     */
    public void onPrepared(boolean success);

    /**
     * 通知开启声音检测，并且是否检测到了声音
     *
     * @param speech true:已经检测过声音，false：还没有检测到人声
     */
    public void onVoiceStatus(boolean speech);

    /**
     * 通知音频采样已经停止
     *
     * @param success 是否成功停止音频采样
     */
    public void onStopped(boolean success);

    /**
     * 通知音频采样已经释放
     */
    public void onReleased();
}
