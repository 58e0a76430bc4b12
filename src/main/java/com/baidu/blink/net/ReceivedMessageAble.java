package com.baidu.blink.net;

import com.baidu.blink.msg.response.BLinkBaseResponse;

/**
 * A logic that takes the responses MessageAnalyze hands out.
 */
public interface ReceivedMessageAble {
    void onReceivedMessage(BLinkBaseResponse response);
}
