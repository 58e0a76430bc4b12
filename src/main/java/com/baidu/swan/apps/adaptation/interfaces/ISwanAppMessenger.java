package com.baidu.swan.apps.adaptation.interfaces;

import android.os.Message;

/**
 * swanApp 有关messager的接口适配
 */
public interface ISwanAppMessenger {
    /**
     * 处理消息
     * @param msg Message
     * @return 是否已处理该消息
     */
    boolean handleSwanMessage(Message msg);
}
