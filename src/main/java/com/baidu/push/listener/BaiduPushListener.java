package com.baidu.push.listener;

import android.content.Context;

import com.baidu.push.param.BaiDuPushBindParam;

/**
 * Base class with empty default bodies, so subclasses override only the callbacks they need;
 * BDPushMessageReceiver forwards events here.
 */
public abstract class BaiduPushListener {
    /**
     * build is null when errorCode is not 0.
     */
    public void onBind(Context context,int errorCode, BaiDuPushBindParam.Builder build){};

    /**
     * 通知 点击
     * @param context  上下文
     * @param title 标题
     * @param description 描述
     * @param customContentString 收到的json
     */
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
    }

    /**
     * 消息
     * @param context 上下文
     * @param message json
     * @param customContentString json串
     * @param msgType 消息类型
     */
    public void onMessage(Context context, String message, String customContentString, int msgType) {
    }

    /**
     * 解绑
     * @param context 上下文
     * @param errorCode 错误码
     * @param requestId 请求编码
     */
    public void onUnbind(Context context, int errorCode, String requestId) {
    }
}
