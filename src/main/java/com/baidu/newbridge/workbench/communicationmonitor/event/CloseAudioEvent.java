package com.baidu.newbridge.workbench.communicationmonitor.event;

/**
 * 通信窃听-关闭上一条语音
 */

public class CloseAudioEvent {
}
